// Stand-in for Google Play services: keeps the account's best score per leaderboard in the local
// store instead of the Play Games server; the leaderboard intent only names the leaderboard.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

/**
 * Keeps one best score per leaderboard in local SharedPreferences, unlike Play Games, which stores
 * scores on its server; timeSpan and collection only go into intent extras.
 */
public class LeaderboardsClient {
    private final SharedPreferences store;
    private final String prefix;

    LeaderboardsClient(SharedPreferences store, String prefix) {
        this.store = store;
        this.prefix = prefix;
    }

    public void submitScore(String leaderboardId, long score) {
        String key = prefix + leaderboardId;
        if (!store.contains(key) || store.getLong(key, 0) < score) {
            store.edit().putLong(key, score).commit();
        }
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int timeSpan, int collection) {
        String key = prefix + leaderboardId;
        if (!store.contains(key)) {
            return Task.forResult(new AnnotatedData<>(null));
        }
        long best = store.getLong(key, 0);
        LeaderboardScore score = () -> best;
        return Task.forResult(new AnnotatedData<>(score));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan, int collection) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId)
                .putExtra("com.google.android.gms.games.LEADERBOARD_TIME_SPAN", timeSpan)
                .putExtra("com.google.android.gms.games.LEADERBOARD_COLLECTION", collection);
        return Task.forResult(intent);
    }
}
