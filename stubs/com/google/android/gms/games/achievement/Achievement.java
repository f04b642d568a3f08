// Stand-in for Google Play services: an achievement as kept in the local games store (state 0 = unlocked).
package com.google.android.gms.games.achievement;

public interface Achievement {
    String getAchievementId();

    int getState();
}
