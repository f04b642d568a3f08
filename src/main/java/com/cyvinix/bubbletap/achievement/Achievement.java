/*
 * Base type for one achievement. It holds the service id, display text, icon resource, sort order
 * and a mutable state, and each subclass supplies the rule that decides from a Bundle of game
 * results whether it unlocks.
 */
package com.cyvinix.bubbletap.achievement;

import android.os.Bundle;

public abstract class Achievement {
    private String title;
    private String description;
    private String id;
    // 2 means unlocked; achievements in state 0 are sorted last
    private int state;
    private int icon;
    private int order;

    public Achievement(String id, String title, String description, int state, int icon, int order) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.state = state;
        this.icon = icon;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    /**
     * An implementation sets state to 2 and returns true when the bundle meets its rule.
     * AchievementManager calls this only for achievements not already in state 2.
     */
    abstract boolean checkUnlock(Bundle bundle);

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getOrder() { return order;}

    public int getIcon() {
        return icon;
    }
}
