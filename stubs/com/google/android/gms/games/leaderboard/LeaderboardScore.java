// Stand-in for Google Play services: the player's best score as kept in the local games store.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRawScore();
}
