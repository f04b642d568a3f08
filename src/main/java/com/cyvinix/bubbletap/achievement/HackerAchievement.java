/*
 * Unlocks when a finished game reports a SCORE strictly above 300. It starts in state 1 with sort
 * order 6.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class HackerAchievement extends Achievement {
    public HackerAchievement(Context context) {
        super("CgkIwtvi39ULEAIQBA", context.getString(R.string.ac_hacker), context.getString(R.string.ac_hacker_description), 1, R.drawable.il_hacker_achivement, 6);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean gameOver = bundle.getBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, false);
        int score = bundle.getInt(AchievementManager.Keys.BUNDLE.SCORE, 0);

        // The comparison is strict, so 300 fails and 301 passes. A missing SCORE reads as 0 and
        // fails.
        if (gameOver && score > 300) {
            setState(2);
            return true;
        }
        return false;
    }
}
