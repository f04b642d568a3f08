/*
 * Keeps one selected bubble color item at a time, like a radio group. addItem links each item back
 * to this group, and selectIndex or selectItem unchecks the current item, checks the new one and
 * records its position. selectedIndex stays null until the first selection, and getSelectedItem
 * and selectItem unbox it, so a selection must be made first.
 */
package com.cyvinix.bubbletap.custom;

import java.util.ArrayList;

/**
 * Group of BubbleColorItem
 */
public class BubbleColorGroup {

    /**
     * Items in insertion order; selectedIndex is a position in this list.
     */
    private ArrayList<BubbleColorItem> items = new ArrayList<BubbleColorItem>();
    private Integer selectedIndex;

    public BubbleColorItem getSelectedItem() {
        return items.get(selectedIndex);
    }

    public void selectIndex(int index) {
        BubbleColorItem item = selectedIndex != null ? items.get(selectedIndex) : null;
        if (item != null) {
            item.setChecked(false);
        }
        items.get(index).setChecked(true);
        selectedIndex = index;
    }


    public void addItem(BubbleColorItem item) {
        item.setGroup(this);
        items.add(item);
    }

    /**
     * Given a theme id return the index of the item with that theme, or -1 if there is none.
     */
    public int findThemeIndex(int theme) {
        boolean found = false;
        int index = 0;
        // Linear scan that stops at the first match; for item themes [0, 3, 5] and theme 3 the
        // loop stops at index 1.
        while (!found && index < items.size()) {
            if (theme == items.get(index).getTheme()) {
                found = true;
            } else {
                index++;
            }
        }
        if (!found) {
            index = -1;
        }
        return index;
    }

    public void selectItem(BubbleColorItem item) {
        BubbleColorItem oldItem = items.get(selectedIndex);
        if (oldItem != null) {
            oldItem.setChecked(false);
        }
        if (item != null) {
            item.setChecked(true);
        }
        selectedIndex = items.indexOf(item);
    }


}
