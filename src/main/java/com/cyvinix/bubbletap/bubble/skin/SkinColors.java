/*
 * Holds the ARGB colors for bubble skins, parsed once when the class loads; being abstract only
 * keeps it from being instantiated.
 */
package com.cyvinix.bubbletap.bubble.skin;

import android.graphics.Color;

public abstract class SkinColors {
    /**
     * Equals the default stroke color set in Bubble's constructor.
     */
    public final static int OUTLINE_DEFAULT = Color.parseColor("#FFFFFFFF");
    public final static int OUTLINE_THEME_8 = Color.parseColor("#FFEFEBE9");
    public final static int OUTLINE_THEME_9 = Color.parseColor("#FFF5F5F5");
    public final static int OUTLINE_THEME_10 = Color.parseColor("#FFFFF59D");
    /**
     * Fills for themes 0 to 7 carry alpha B3, so they are partly transparent; this one equals
     * Bubble's default fill.
     */
    public final static int FILL_THEME_0 = Color.parseColor("#B32196F3");
    public final static int FILL_THEME_1 = Color.parseColor("#B3F48FB1");
    public final static int FILL_THEME_2 = Color.parseColor("#B3F44336");
    public final static int FILL_THEME_3 = Color.parseColor("#B3FF9800");
    public final static int FILL_THEME_4 = Color.parseColor("#B3FFEB3B");
    public final static int FILL_THEME_5 = Color.parseColor("#B34CAF50");
    public final static int FILL_THEME_6 = Color.parseColor("#B33F51B5");
    public final static int FILL_THEME_7 = Color.parseColor("#B39C27B0");
    /**
     * Fills for themes 8 to 10 are fully opaque.
     */
    public final static int FILL_THEME_8 = Color.parseColor("#FF795548");
    public final static int FILL_THEME_9 = Color.parseColor("#FFBDBDBD");
    public final static int FILL_THEME_10 = Color.parseColor("#FFFFD600");
}
