/*
 * Checks that an unlocked skin can be picked on the customize screen, is saved on back, and
 * colours the bubbles of the next game and later starts. Red is unlocked in the preferences before
 * the activity starts. The list is read through the BubbleColorItem children of the item group.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.bubble.Bubble;
import com.cyvinix.bubbletap.bubble.skin.SkinColors;
import com.cyvinix.bubbletap.custom.BubbleColorItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinsTest {

    @After
    public void destroyTheGameSurface() {
        GameDriver.destroySurfaces();
    }

    @Test
    public void anUnlockedSkinIsChosenSavedAndUsedByTheNextGame() {
        GameDriver.prefs().edit().putBoolean("red", true).commit();
        GameDriver game = new GameDriver();
        game.click(R.id.iv_custom);
        game.idle(300);
        assertEquals(View.VISIBLE, game.view(R.id.fb_back).getVisibility());
        ViewGroup items = game.view(R.id.ll_bubble_item_group);
        // Eleven items: blue at 0 is checked by default, red at 2 is unlocked by the seeded flag,
        // and the item at 3 stays locked.
        assertEquals(11, items.getChildCount());
        BubbleColorItem blue = (BubbleColorItem) items.getChildAt(0);
        BubbleColorItem red = (BubbleColorItem) items.getChildAt(2);
        assertFalse(red.isLocked());
        assertTrue(((BubbleColorItem) items.getChildAt(3)).isLocked());
        assertEquals(View.VISIBLE, blue.findViewById(R.id.iv_check).getVisibility());

        // Clicking red moves the check mark from blue to red.
        red.performClick();
        assertEquals(View.VISIBLE, red.findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.INVISIBLE, blue.findViewById(R.id.iv_check).getVisibility());
        // Back saves red's index 2 as the theme and sets a flag under the existing comment's
        // achievement id.
        game.back();
        assertEquals(2, GameDriver.prefs().getInt("bubble_theme", 0));
        assertTrue(GameDriver.prefs().getBoolean("CgkIwtvi39ULEAIQBQ", false)); // Artist

        BubbleView bubbleView = game.play();
        game.waitFor(() -> !game.bubbles(bubbleView).isEmpty());
        Bubble bubble = game.bubbles(bubbleView).get(0);
        // The next game's first bubble reads its private colour field as the theme-2 fill.
        assertEquals(SkinColors.FILL_THEME_2, GameDriver.field(bubble, "color"));
        // A new activity reads theme 2 back from the preferences.
        assertEquals(2, new GameDriver().activity.theme);
    }
}
