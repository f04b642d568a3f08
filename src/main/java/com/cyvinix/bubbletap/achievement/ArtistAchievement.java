/*
 * Unlocks once a bundle has CUSTOMIZE set to true, with no game-over condition. It starts in state
 * 0 with sort order 2, so it sorts after states 1 and 2 until unlocked.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.os.Bundle;

import com.bubbletap.game.R;

public class ArtistAchievement extends Achievement {
    public ArtistAchievement(Context context) {
        super("CgkIwtvi39ULEAIQBQ", context.getString(R.string.ac_artist), context.getString(R.string.ac_artist_description), 0, R.drawable.il_artist_achivement, 2);
    }

    @Override
    boolean checkUnlock(Bundle bundle) {
        //obtiene los datos. devuelve los valores por defecto si no los encuantra
        boolean changeStyle = bundle.getBoolean(AchievementManager.Keys.BUNDLE.CUSTOMIZE, false);

        // A missing CUSTOMIZE key reads as false and leaves it locked.
        if (changeStyle) {
            setState(2);
            return true;
        }
        return false;
    }
}
