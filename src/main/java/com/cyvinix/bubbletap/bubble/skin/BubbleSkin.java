/*
 * A view that previews a bubble skin by handing its canvas to a SkinPainter. Themes 0 to 10 each
 * pick a fill color, and themes 8 to 10 also pick their own outline and highlight color while
 * every other theme uses the default. The two static lookups give the same mapping without a view,
 * falling back to the theme 0 fill and the default outline for unknown numbers.
 */
package com.cyvinix.bubbletap.bubble.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BubbleSkin extends View {

    /**
     * setTheme replaces this object wholesale, and onDraw always uses whichever instance is
     * current.
     */
    SkinPainter painter;

    public BubbleSkin(Context context) {
        super(context);
        this.init();
    }

    public BubbleSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BubbleSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Outline color for a theme; only 8, 9 and 10 differ from the default.
     */
    public static int getHighlightColor(int theme) {
        switch (theme) {
            case 8:
                return SkinColors.OUTLINE_THEME_8;
            case 9:
                return SkinColors.OUTLINE_THEME_9;
            case 10:
                return SkinColors.OUTLINE_THEME_10;
            default:
                return SkinColors.OUTLINE_DEFAULT;
        }
    }

    /**
     * Fill color for a theme, using the theme 0 fill for any number outside 1 to 10, negatives
     * included.
     */
    public static int getPaletteColor(int theme) {
        switch (theme) {
            case 1:
                return SkinColors.FILL_THEME_1;
            case 2:
                return SkinColors.FILL_THEME_2;
            case 3:
                return SkinColors.FILL_THEME_3;
            case 4:
                return SkinColors.FILL_THEME_4;
            case 5:
                return SkinColors.FILL_THEME_5;
            case 6:
                return SkinColors.FILL_THEME_6;
            case 7:
                return SkinColors.FILL_THEME_7;
            case 8:
                return SkinColors.FILL_THEME_8;
            case 9:
                return SkinColors.FILL_THEME_9;
            case 10:
                return SkinColors.FILL_THEME_10;
            default:
                return SkinColors.FILL_THEME_0;
        }
    }

    /**
     * Gives the same colors as setTheme(0) and runs from every constructor, so painter is set
     * before onDraw can use it.
     */
    public void init() {
        this.painter = new SkinPainter();
        this.painter.setFillColor(SkinColors.FILL_THEME_0);
        this.painter.setOutlineColor(SkinColors.OUTLINE_DEFAULT);
        this.painter.setHighlightColor(SkinColors.OUTLINE_DEFAULT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.painter.draw(canvas);
    }

    /**
     * Builds a fresh SkinPainter instead of editing the old one. A theme outside 0 to 10 sets no
     * fill, leaving whatever color the new painter starts with, unlike getPaletteColor, which
     * falls back to theme 0.
     */
    public void setTheme(int theme) {
        this.painter = new SkinPainter();
        switch (theme) {
            case 0:
                this.painter.setFillColor(SkinColors.FILL_THEME_0);
                break;
            case 1:
                this.painter.setFillColor(SkinColors.FILL_THEME_1);
                break;
            case 2:
                this.painter.setFillColor(SkinColors.FILL_THEME_2);
                break;
            case 3:
                this.painter.setFillColor(SkinColors.FILL_THEME_3);
                break;
            case 4:
                this.painter.setFillColor(SkinColors.FILL_THEME_4);
                break;
            case 5:
                this.painter.setFillColor(SkinColors.FILL_THEME_5);
                break;
            case 6:
                this.painter.setFillColor(SkinColors.FILL_THEME_6);
                break;
            case 7:
                this.painter.setFillColor(SkinColors.FILL_THEME_7);
                break;
            case 8:
                this.painter.setFillColor(SkinColors.FILL_THEME_8);
                break;
            case 9:
                this.painter.setFillColor(SkinColors.FILL_THEME_9);
                break;
            case 10:
                this.painter.setFillColor(SkinColors.FILL_THEME_10);
                break;
        }

        // Outline and highlight always receive the same color.
        switch (theme) {
            case 8:
                this.painter.setOutlineColor(SkinColors.OUTLINE_THEME_8);
                this.painter.setHighlightColor(SkinColors.OUTLINE_THEME_8);
                break;
            case 9:
                this.painter.setOutlineColor(SkinColors.OUTLINE_THEME_9);
                this.painter.setHighlightColor(SkinColors.OUTLINE_THEME_9);
                break;
            case 10:
                this.painter.setOutlineColor(SkinColors.OUTLINE_THEME_10);
                this.painter.setHighlightColor(SkinColors.OUTLINE_THEME_10);
                break;
            default:
                this.painter.setOutlineColor(SkinColors.OUTLINE_DEFAULT);
                this.painter.setHighlightColor(SkinColors.OUTLINE_DEFAULT);
                break;
        }
    }
}
