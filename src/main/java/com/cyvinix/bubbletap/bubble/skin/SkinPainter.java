/*
 * Draws one static bubble centered on a canvas and sized to its shorter side: a filled disc, an
 * outline and a highlight, in the same proportions Bubble uses. Colors reach the paints only
 * through the three setters, each of which keeps an int field and its Paint in step.
 */
package com.cyvinix.bubbletap.bubble.skin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

public class SkinPainter {

    protected Paint outlinePaint;
    protected Paint highlightPaint;
    protected Paint fillPaint;
    protected int outlineColor;
    protected int highlightColor;
    protected int fillColor;

    /**
     * The color fields are not assigned yet here, so each paint gets its real color only when the
     * matching setter runs.
     */
    public SkinPainter() {
        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(outlineColor);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStyle(Paint.Style.STROKE);

        // Copying outlinePaint carries over anti-aliasing, and the style is then switched to fill.
        this.highlightPaint = new Paint(outlinePaint);
        this.highlightPaint.setColor(highlightColor);
        this.highlightPaint.setStyle(Paint.Style.FILL);

        this.fillPaint = new Paint();
        this.fillPaint.setColor(fillColor);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        this.fillPaint.setColor(fillColor);
    }

    public void draw(Canvas c) {
        int w = c.getWidth();
        int h = c.getHeight();
        int minDim = Math.min(w, h);
        int centerX = (int) (w / 2.0);
        int centerY = (int) (h / 2.0);
        // The radius is 49% of the shorter side. Example: a 200 by 300 canvas gives radius 98 at
        // (100, 150), and the highlight oval spans x 51 to 90 and y 101 to 130.
        int centerOffset = (int) (minDim * 0.49);
        int bottom = (int) (centerY - centerOffset * 2 * 0.1);
        int top = (int) (centerY - centerOffset * 2 * 0.25);
        int left = (int) (centerX - centerOffset * 2 * 0.25);
        int right = (int) (centerX - centerOffset * 0.1);
        c.drawCircle(centerX, centerY, centerOffset, this.fillPaint);
        // The outline is drawn after the fill so it stays visible on top of it.
        c.drawCircle(centerX, centerY, centerOffset, this.outlinePaint);

        // drawOval with plain coordinates needs API 21; older devices get a round highlight
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            c.drawOval(left, top, right, bottom, this.highlightPaint);
        } else {
            // The fallback circle has radius 0.2r and is centered 0.25r up and left of center.
            c.drawCircle((int) (centerX - centerOffset * 0.25),
                    (int) (centerY - centerOffset * 0.25),
                    (int) (centerOffset * 0.2),
                    this.highlightPaint);
        }
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        this.outlinePaint.setColor(outlineColor);
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        this.highlightPaint.setColor(highlightColor);
    }
}
