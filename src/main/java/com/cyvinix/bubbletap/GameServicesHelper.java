/*
 * Reconciles locally stored progress with Play Games services for a signed-in account, and can
 * wipe local progress. syncAll starts two independent asynchronous loads, one for the leaderboard
 * score and one for achievements. Each writes its result into the shared preferences and then
 * reports through its own SyncCallback method. The two reports come in no fixed order, and only
 * when their load succeeds.
 */
package com.cyvinix.bubbletap;

import android.content.Context;
import android.content.SharedPreferences;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.achievement.AchievementManager;
import com.cyvinix.bubbletap.score.ScoreHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Helper class for the connected game services: achievements and leaderboard.
 */
public class GameServicesHelper {
    /**
     * Each method is called once from a success listener; neither is called when its load fails.
     */
    public interface SyncCallback {
        void onHighScoreSynced();

        void onAchievementsSynced();
    }

    private Context context;
    private GoogleSignInAccount account;
    private SharedPreferences preferences;

    public GameServicesHelper(Context context, GoogleSignInAccount account, SharedPreferences preferences) {
        this.context = context;
        this.account = account;
        this.preferences = preferences;
    }

    /**
     * Get high score from play games server. Take the higher score between the local and server,
     * submit the local score to the server if it is higher and save the higher score locally
     */
    private void syncHighScore(final SyncCallback callback) {
        // all-time span, public collection
        Games.getLeaderboardsClient(getContext(), getAccount()).loadCurrentPlayerLeaderboardScore(
                getContext().getString(R.string.high_score_leader_board_id),
                2,
                0
        ).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                LeaderboardScore leaderboardScore = data.get();
                // A missing leaderboard entry counts as 0. Example: local 120, server 90 submits
                // 120 and stores 120; local 50, server 80 submits nothing and stores 80, which is
                // also passed to unlockColors.
                long serverScore = leaderboardScore != null ? leaderboardScore.getRawScore() : 0;
                int localScore = getLocalHighScore();
                long newScore = Math.max(localScore, serverScore);
                // submit new score
                if (localScore > serverScore)
                    ScoreHelper.submitLeaderboardScore(getContext(), getAccount(), localScore);
                // The larger value is narrowed back to int for local storage.
                ScoreHelper.saveHighScore(getPreferences(), (int) newScore);
                ScoreHelper.unlockColors(getPreferences(), (int) newScore);
                if (callback != null) {
                    callback.onHighScoreSynced();
                }
            }
        });
    }

    /**
     * Get achievements from play games server. Save the state of every achievement that is
     * unlocked on the server locally, then submit all the unlocked achievements to the server
     * to ensure consistency
     */
    private void syncAchievements(final SyncCallback callback) {
        Games.getAchievementsClient(getContext(), getAccount())
                .load(true)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                    @Override
                    public void onSuccess(AnnotatedData<AchievementBuffer> data) {
                        AchievementBuffer buffer = data.get();
                        int bufferSize = buffer.getCount();
                        for (int i = 0; i < bufferSize; i++) {
                            Achievement achievement = buffer.get(i);
                            String id = achievement.getAchievementId();
                            int state = achievement.getState();
                            // 0: unlocked on the server
                            if (state == 0) {
                                AchievementManager.saveState(getPreferences(), id, 2);
                            }
                        }
                        // Released once the loop has read every entry; no entry is used after
                        // this.
                        buffer.release();
                        // Runs after the server's unlocked states have been saved locally, so the
                        // submission includes them.
                        AchievementManager.submitUnlocked(getContext(), getAccount());
                        if (callback != null) {
                            callback.onAchievementsSynced();
                        }
                    }
                });
    }

    private int getLocalHighScore() {
        // Defaults to 0 when no score has been stored under this key.
        return preferences.getInt("high_score", 0);
    }

    /**
     * Changes local state only: high score 0, each listed flag false, theme 0, and every
     * achievement state reset; nothing is sent to the server.
     */
    public void resetProgress() {
        ScoreHelper.saveHighScore(getPreferences(), 0);
        ScoreHelper.putFlag(getPreferences(), "red", false);
        ScoreHelper.putFlag(getPreferences(), "orange", false);
        ScoreHelper.putFlag(getPreferences(), "yellow", false);
        ScoreHelper.putFlag(getPreferences(), "green", false);
        ScoreHelper.putFlag(getPreferences(), "indigo", false);
        ScoreHelper.putFlag(getPreferences(), "violet", false);
        ScoreHelper.putFlag(getPreferences(), "bronze", false);
        ScoreHelper.putFlag(getPreferences(), "silver", false);
        ScoreHelper.putFlag(getPreferences(), "gold", false);
        GameActivity.saveTheme(getPreferences(), 0);
        AchievementManager.resetAll(getPreferences());
    }

    /**
     * Sync high score and achievements with the server
     */
    public void syncAll(SyncCallback callback) {
        // Both loads start back to back without waiting on each other, and the same callback
        // object receives both notifications.
        syncHighScore(callback);
        syncAchievements(callback);
    }

    public Context getContext() {
        return context;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
