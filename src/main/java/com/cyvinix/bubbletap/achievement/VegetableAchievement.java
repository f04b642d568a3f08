/*
 * Unlocks when a finished game ends with a SCORE of exactly 0. It starts in state 0 with sort
 * order 10, so it sorts last until unlocked.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class VegetableAchievement extends Achievement {
    public VegetableAchievement(Context context) {
        super("CgkIwtvi39ULEAIQCw", context.getString(R.string.vegetable), context.getString(R.string.ac_vegetable_description), 0, R.drawable.il_vegetable_achievement, 10);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no  los encuantra
        boolean gameOver = bundle.getBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, false);
        // The default of -1 rather than 0 keeps a bundle without SCORE from counting as a
        // zero-score game.
        int score = bundle.getInt(AchievementManager.Keys.BUNDLE.SCORE, -1);

        if (gameOver && score == 0) {
            setState(2);
            return true;
        }
        return false;
    }
}
