package com.cyvinix.bubbletap;

import android.content.SharedPreferences;

/**
 * Handler for game update version. upgrade() runs only when the stored game version is lower than
 * the target version; the target version is stored afterwards.
 */
public abstract class VersionUpgrade implements Runnable {
    private SharedPreferences preferences;

    public VersionUpgrade(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Subclasses put the one-time migration here; it runs on the calling thread inside run().
     */
    public abstract void upgrade();

    protected int getTargetVersion() {
        // Subclasses override this to move the target version forward.
        return 2;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor;
        // A missing key counts as version 1, so a fresh install also runs upgrade once.
        int version = preferences.getInt("game_version", 1);
        if (version < getTargetVersion()) {
            // The version is stored only after upgrade returns. If upgrade throws, it runs again
            // next time.
            upgrade();
            editor = preferences.edit();
            editor.putInt("game_version", getTargetVersion());
            editor.apply();
        }
    }
}
