/*
 * Inflates the customization layout's row of bubble items and registers each one with a
 * BubbleColorGroup. It checks that a click moves the single check mark only to an item that can be
 * selected, and that selectIndex moves the visible check by position.
 */
package com.cyvinix.bubbletap.custom;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleColorGroupTest {

    @Test
    public void onlyAnOpenUncheckedItemTakesTheCheck() {
        // The set-up activity serves as the context for inflating the layout.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup items = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_custom, null)
                .findViewById(R.id.ll_bubble_item_group);
        BubbleColorGroup group = new BubbleColorGroup();
        for (int i = 0; i < items.getChildCount(); i++) {
            group.addItem((BubbleColorItem) items.getChildAt(i));
        }
        // findThemeIndex returns -1 for a theme that no item carries, here 11.
        assertEquals(-1, group.findThemeIndex(11));
        // Theme 1 is selected first, so the later clicks have a current selection to keep or
        // replace.
        group.selectIndex(group.findThemeIndex(1));

        // Clicking the sixth child leaves the selection at theme 1.
        items.getChildAt(5).performClick(); // locked
        assertEquals(1, group.getSelectedItem().getTheme());
        items.getChildAt(0).performClick();
        // Clicking the first child selects theme 0 and moves the check mark from the second child
        // to the first.
        assertEquals(0, group.getSelectedItem().getTheme());
        assertEquals(View.INVISIBLE, items.getChildAt(1).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(0).findViewById(R.id.iv_check).getVisibility());

        // selectIndex takes a position, not a theme: index 1 puts the check back on the second
        // child.
        group.selectIndex(1);
        assertEquals(View.INVISIBLE, items.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.iv_check).getVisibility());
    }
}
