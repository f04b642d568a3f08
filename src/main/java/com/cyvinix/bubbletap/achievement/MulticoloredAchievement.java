/*
 * Unlocks when a finished game reports a SCORE of at least 270. It starts in state 1 with sort
 * order 5.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class MulticoloredAchievement extends Achievement {
    public MulticoloredAchievement(Context context) {
        super("CgkIwtvi39ULEAIQCQ", context.getString(R.string.ac_multicolored), context.getString(R.string.ac_multicolored_description), 1, R.drawable.il_multicolored_achivement, 5);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean gameOver = bundle.getBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, false);
        int score = bundle.getInt(AchievementManager.Keys.BUNDLE.SCORE, 0);

        // For example, 270 passes and 269 fails. Scores from 271 to 300 unlock this but not
        // HackerAchievement, which needs more than 300.
        if (gameOver && score >= 270) {
            setState(2);
            return true;
        }
        return false;
    }
}
