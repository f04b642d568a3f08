/*
 * Unlocks when a finished game reports an accuracy of at least 99. It starts in state 1 with sort
 * order 8.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class AccuracyAchievement extends Achievement {
    public AccuracyAchievement(Context context) {
        super("CgkIwtvi39ULEAIQBg", context.getString(R.string.ac_accuracy), context.getString(R.string.ac_accuracy_description), 1, R.drawable.il_accuracy_achivement ,8);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean gameOver = bundle.getBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, false);
        double accuracy = bundle.getDouble(AchievementManager.Keys.BUNDLE.ACCURACY, 0);

        // Both conditions must hold. A missing ACCURACY reads as 0 and fails; for example, 98.9
        // fails and 99.0 passes.
        if (gameOver && accuracy >= 99) {
            setState(2);
            return true;
        }
        return false;
    }
}
