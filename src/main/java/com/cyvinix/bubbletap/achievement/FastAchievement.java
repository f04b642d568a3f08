/*
 * Unlocks when a finished game reports a FAST value of 250 or less. It starts in state 1 with sort
 * order 7.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class FastAchievement extends Achievement {
    public FastAchievement(Context context) {
        super("CgkIwtvi39ULEAIQCg", context.getString(R.string.ac_fast), context.getString(R.string.ac_fast_description), 1, R.drawable.il_fast_achivement, 7);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean gameOver = bundle.getBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, false);
        // The default 500 is above the limit, so a bundle without FAST never unlocks this; for
        // example, 250 passes and 251 fails.
        long time = bundle.getLong(AchievementManager.Keys.BUNDLE.FAST, 500);
        if (gameOver && time <= 250) {
            setState(2);
            return true;
        }
        return false;
    }
}
