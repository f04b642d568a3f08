/*
 * Unlocks when a bundle carries SHARE as true, with no game-over condition. It starts in state 1
 * with sort order 3.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class SwaggererAchievement extends Achievement {
    public SwaggererAchievement(Context context) {
        super("CgkIwtvi39ULEAIQBw", context.getString(R.string.ac_swaggerer), context.getString(R.string.ac_swaggerer_description), 1, R.drawable.il_swaggerer_achievement, 3);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean shareScreenshot = bundle.getBoolean(AchievementManager.Keys.BUNDLE.SHARE, false);

        // A missing SHARE key reads as false, so only bundles that set SHARE can unlock this.
        if (shareScreenshot) {
            setState(2);
            return true;
        }
        return false;
    }

}
