/*
 * Static helpers that persist score state to SharedPreferences and submit scores to the Play Games
 * leaderboard named by a string resource. unlockColors turns a score into true-valued color flags
 * keyed by color name.
 */
package com.cyvinix.bubbletap.score;

import android.content.Context;
import android.content.SharedPreferences;

import com.bubbletap.game.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

/**
 * Static helper methods for submitting scores, saving the high score and unlocking bubble colors.
 */
public class ScoreHelper {
    public static void submitLeaderboardScore(Context context, GoogleSignInAccount account, int score) {
        Games.getLeaderboardsClient(context, account).submitScore(
                context.getString(R.string.high_score_leader_board_id), score);
    }


    public static void saveHighScore(SharedPreferences settings, int score) {
        SharedPreferences.Editor editor = settings.edit();
        // Overwrites the stored value without any comparison, so callers decide whether the score
        // is a new high; apply() writes asynchronously.
        editor.putInt("high_score", score);
        editor.apply();
    }

    public static void putFlag(SharedPreferences settings, String name, boolean val) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, val);
        editor.apply();
    }

    public static void unlockColors(SharedPreferences settings, int score) {
        // update the bubble skin states
        if (score >= 30) {
            ScoreHelper.putFlag(settings, "red", true);
        }

        if (score >= 60) {
            ScoreHelper.putFlag(settings, "orange", true);
        }
        if (score >= 90) {
            ScoreHelper.putFlag(settings, "yellow", true);
        }

        if (score >= 120) {
            ScoreHelper.putFlag(settings, "green", true);
        }
        if (score >= 150) {
            ScoreHelper.putFlag(settings, "indigo", true);
        }
        if (score >= 180) {
            ScoreHelper.putFlag(settings, "violet", true);
        }
        if (score >= 210) {
            ScoreHelper.putFlag(settings, "bronze", true);
        }
        if (score >= 240) {
            ScoreHelper.putFlag(settings, "silver", true);
        }

        if (score >= 270) {
            ScoreHelper.putFlag(settings, "gold", true);
        }
    }

}
