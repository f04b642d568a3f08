/*
 * Unlocks when a bundle carries FIDELITY as true, regardless of GAME_OVER. It starts in state 1
 * with sort order 4.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class FidelityAchievement extends Achievement {
    public FidelityAchievement(Context context) {
        super("CgkIwtvi39ULEAIQCA", context.getString(R.string.ac_fidelity), context.getString(R.string.ac_fidelity_description), 1, R.drawable.il_fidelity_achievement, 4);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean play7ConseDay = bundle.getBoolean(AchievementManager.Keys.BUNDLE.FIDELITY, false);

        // No streak is counted here, since the caller decides when to set FIDELITY. A missing key
        // reads as false.
        if (play7ConseDay) {
            setState(2);
            return true;
        }
        return false;
    }
}
