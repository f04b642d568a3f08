// Stand-in for Google Play services: hands out achievement and leaderboard clients backed by a small
// local "server" store (SharedPreferences "gms_stand_in_games" of the context, keys per account).
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private static final String PREFS = "gms_stand_in_games";

    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(store(context), account.getEmail() + "/achievement/");
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(store(context), account.getEmail() + "/leaderboard/");
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
