/*
 * Unlocks on the first bundle that reports GAME_OVER as true, whatever the score. It starts in
 * state 1 with sort order 1, the lowest shown.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class BeginnerAchievement extends Achievement {
    public BeginnerAchievement(Context context) {
        super("CgkIwtvi39ULEAIQAw", context.getString(R.string.ac_beginner), context.getString(R.string.ac_beginner_description), 1, R.drawable.il_beginner_achievement, 1);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        boolean gameOver = bundle.getBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, false);
        // Any finished game counts, and a missing key reads as false.
        if (gameOver) {
            setState(2);
            return true;
        }
        return false;
    }
}
