/*
 * Unlocks when a finished game reports a SCORE of 1000 or more. It starts in state 1 with sort
 * order 9.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class IaAchievement extends Achievement {
    public IaAchievement(Context context) {
        super("CgkIwtvi39ULEAIQDA", context.getString(R.string.ac_ia), context.getString(R.string.ac_ia_description), 1, R.drawable.il_ia_achievement, 9);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean gameOver = bundle.getBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, false);
        int score = bundle.getInt(AchievementManager.Keys.BUNDLE.SCORE, 0);
        // The bound is inclusive, so 999 fails and 1000 passes. A score of 1000 also meets the
        // Hacker and Multicolored thresholds, so one bundle can unlock all three in a single
        // checkAll.
        if (gameOver && score >= 1000) {
            setState(2);
            return true;
        }
        return false;
    }
}
