/*
 * Builds the skin selection page. onAttach captures the host GameActivity and its current theme.
 * onCreateView then gathers the item views from the layout into a fresh BubbleColorGroup, unlocks
 * items that the activity reports as unlocked, and preselects the item whose theme matches.
 * getSelectedTheme reads the group, so it reflects the user's clicks.
 */
package com.cyvinix.bubbletap.custom;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.GameActivity;

/**
 * Fragment for the select bubble skin page.
 */
public class CustomFragment extends Fragment {
    GameActivity activity;
    BubbleColorGroup colorGroup;
    private int selectedTheme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_custom, container, false);
        colorGroup = new BubbleColorGroup();

        LinearLayout group = v.findViewById(R.id.ll_bubble_item_group);
        // Every child of this container is cast to BubbleColorItem, so the layout may hold only
        // those views.
        for (int i = 0; i < group.getChildCount(); i++) {
            BubbleColorItem item = (BubbleColorItem) group.getChildAt(i);
            if (item.isLocked() && activity.isUnlocked(item.getTheme())) {
                item.setLocked(false);
            }
            colorGroup.addItem(item);
        }
        // selectedTheme comes from onAttach, which runs before onCreateView.
        colorGroup.selectIndex(colorGroup.findThemeIndex(selectedTheme));
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GameActivity) {
            this.activity = (GameActivity) context;
            selectedTheme = activity.theme;
        }
    }


    public int getSelectedTheme() {
        return colorGroup.getSelectedItem().getTheme();
    }
}
