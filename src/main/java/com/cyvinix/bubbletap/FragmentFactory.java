/*
 * Resolves a screen tag to a Fragment. It reuses the instance the FragmentManager already holds
 * under that tag, or otherwise creates a new one for one of six known tags. Fragments created here
 * are not added to the manager, so a later lookup only finds them if the caller adds them under
 * the same tag.
 */
package com.cyvinix.bubbletap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvinix.bubbletap.custom.CustomFragment;

public class FragmentFactory {

    private FragmentManager fragmentManager;

    public FragmentFactory(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private Fragment createFragment(String tag) {
        Fragment fragment;
        // Any other tag returns null. A null tag throws NullPointerException, because switching on
        // a String dereferences it.
        switch (tag) {
            case "LOGIN_TAG":
                fragment = new LoginFragment();
                break;
            case "GAME_TAG":
                fragment = new GameFragment();
                break;
            case "CUSTOMIZE_TAG":
                fragment = new CustomFragment();
                break;
            case "GAME_OVER_TAG":
                fragment = new GameOverFragment();
                break;
            case "LEADER_BOARD_TAG":
                fragment = new LeaderBoardFragment();
                break;
            case "ACHIEVEMENT_TAG":
                fragment = new AchievementFragment();
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    public Fragment getFragment(String tag) {
        // findFragmentByTag only finds fragments that have been added to this manager.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(tag);
        }
        return fragment;
    }

}//FragmentFactory
