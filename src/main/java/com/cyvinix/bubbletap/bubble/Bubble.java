/*
 * Models one timed tap target driven by a millisecond clock: tick moves the bubble through growing
 * in, holding, a color pulse, expanding and finishing, while tap hit-tests against the current
 * radius and starts a short pop. draw only reads the state, paints and geometry that tick and tap
 * leave behind, so it shows whatever the last tick produced. State 0 is untapped, 1 popping, 2
 * expanded after timing out and 3 finished, and failed tells whether the bubble ended without a
 * hit.
 */
package com.cyvinix.bubbletap.bubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.animation.DecelerateInterpolator;

import com.cyvinix.bubbletap.ColorBlend;

public class Bubble {

    private static final int PULSE_LIME = Color.parseColor("#B364DD17");
    private static final int PULSE_WHITE = Color.parseColor("#FFFFFFFF");
    private static final int FLASH_WHITE = Color.parseColor("#FFFFFFFF");
    public int centerX;
    public int centerY;
    /**
     * Set true once the bubble times out (after 1100 ms untapped) and false when a pop completes.
     */
    public boolean failed;
    private int baseRadius;
    private int radius;
    private int maxRadius;
    /**
     * Total milliseconds added by tick; tap does not reset it, so a bubble tapped after 200 ms
     * finishes on the next tick unless the caller resets it with setElapsed.
     */
    private long elapsed;
    /**
     * Center-line radius of the pop ring, which grows from half of radius to all of it during the
     * pop.
     */
    private int pulseRadius;
    private DecelerateInterpolator interpolator;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint ovalPaint;
    private int color;
    private int strokeColor;
    private int state;
    /**
     * Bounds of the highlight oval, recomputed from radius by updateGeometry.
     */
    private int top;
    private int bottom;
    private int left;
    private int right;

    public Bubble(int centerX, int centerY, int baseRadius, int maxRadius) {
        this.elapsed = 0;
        this.interpolator = new DecelerateInterpolator(2);
        this.color = Color.parseColor("#B32196F3");
        this.strokeColor = Color.parseColor("#FFFFFFFF");
        this.failed = false;
        this.state = 0;
        this.centerX = centerX;
        this.centerY = centerY;
        this.baseRadius = baseRadius;
        this.maxRadius = maxRadius;

        this.fillPaint = new Paint();
        this.fillPaint.setColor(this.color);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.strokePaint = new Paint();
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);

        this.ovalPaint = new Paint();
        this.ovalPaint.setColor(strokeColor);
        this.ovalPaint.setAntiAlias(true);
        this.ovalPaint.setStyle(Paint.Style.FILL);
        // Scale 0 gives radius 0, so the bubble grows in from nothing.
        this.updateGeometry(0);
    }

    /**
     * Radius is half of the chosen size times scale, with maxRadius used only in state 2. Example:
     * baseRadius 100 at full grow-in (scale 0.3) gives radius 15, and state 2 with scale 2 gives
     * exactly maxRadius. The highlight spans 0.5r to 0.1r left of center and 0.5r to 0.2r above
     * it, and the outline is 2% of r wide.
     */
    private void updateGeometry(double scale) {
        this.radius = (int) ((this.state == 2 ? this.maxRadius : this.baseRadius) * scale / 2);
        this.bottom = (int) (this.centerY - (this.radius * 2 * 0.1));
        this.top = (int) (this.centerY - (this.radius * 2 * 0.25));
        this.left = (int) (this.centerX - (this.radius * 2 * 0.25));
        this.right = (int) (this.centerX - this.radius * 0.1);
        this.strokePaint.setStrokeWidth((int) (this.radius * 2 * 0.01));
    }

    public int getState() {
        return this.state;
    }

    /**
     * The fill color is also the starting color of both the pulse blend and the pop blend.
     */
    public void setColor(int color) {
        this.color = color;
        this.fillPaint.setColor(color);
    }

    public void tick(long ms) {
        this.elapsed += ms;
        if (this.state == 1) {
            // Tapped: pop animation, then finished
            if (this.elapsed >= 200) {
                this.state = 3;
                this.failed = false;
                return;
            } else if (this.elapsed > 200) {
                return;
            } else {
                // With r = 40 the ring starts at center radius 20 and width 40, covering 0 to 40,
                // and at f = 0.5 sits at 30 with width 20, covering 20 to 40, so the disc hollows
                // outward into a thinning ring.
                float progress = this.elapsed / 200f;
                float f = this.interpolator.getInterpolation(progress);
                this.pulseRadius = (int) (this.radius / 2.0d + this.radius / 2.0d * f);
                this.fillPaint.setStrokeWidth(this.radius * (1.0f - f));
                ColorBlend cb = new ColorBlend(this.color, PULSE_LIME);
                // The already eased f is eased a second time before blending toward lime.
                this.fillPaint.setColor(cb.blend(this.interpolator.getInterpolation(f)));
                return;
            }
        } else if (this.elapsed >= 1300) {
            // Not tapped in time
            this.state = 3;
            this.failed = true;
            return;
        } else if (this.elapsed > 1100) {
            // Timed out: the fill blends from the stroke color toward white, and falling through
            // to updateGeometry(2) sets the radius to maxRadius.
            this.state = 2;
            this.failed = true;
            // Progress is just over 1 at 1101 ms and reaches 2 at 1300 ms.
            double progress = (this.elapsed - 900) / 200f;
            double f = this.interpolator.getInterpolation((float) progress);
            ColorBlend cb = new ColorBlend(this.strokeColor, FLASH_WHITE);
            this.fillPaint.setColor(cb.blend(f));
        } else if (this.elapsed > 700) {
            // Progress runs from -1 at 700 ms through 0 at 900 ms to 1 at 1100 ms; the geometry is
            // left unchanged.
            double progress = (this.elapsed - 900) / 200.0;
            ColorBlend cb = new ColorBlend(this.color, PULSE_WHITE);
            this.fillPaint.setColor(cb.blend(progress));
            return;
        } else if (this.elapsed > 200) {
            // Between 200 and 700 ms both size and color hold still.
            return;
        } else {
            // Grow-in animation
            float progress = this.elapsed / 200f;
            float f = this.interpolator.getInterpolation(progress);
            // Scale peaks at 0.3, so the grown-in radius is 15% of baseRadius.
            this.updateGeometry(0.3 * f);
            return;
        }
        // Only the timeout branch reaches this line; every other branch returns first.
        this.updateGeometry(2);
    }

    public void draw(Canvas c) {
        int x, y;
        float r;
        Paint p;
        // While popping, draws the stroke-style pulse ring plus an outline at full radius, and
        // nothing once elapsed passes 200 ms.
        if (this.state == 1) {
            if (this.elapsed > 200) return;
            c.drawCircle(this.centerX, this.centerY, this.pulseRadius, this.fillPaint);
            x = this.centerX;
            y = this.centerY;
            r = this.radius;
            p = this.strokePaint;
        } else {
            if (this.elapsed > 1300) return;
            c.drawCircle(this.centerX, this.centerY, this.radius, this.fillPaint);
            c.drawCircle(this.centerX, this.centerY, this.radius, this.strokePaint);
            // drawOval with four coordinates needs API 21; older devices get a circle of radius
            // 0.2r centered 0.25r up and left of center.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                c.drawOval(this.left, this.top, this.right, this.bottom, this.ovalPaint);
                return;
            }
            x = (int) (this.centerX - this.radius * 0.25);
            y = (int) (this.centerY - this.radius * 0.25);
            r = (int) (this.radius * 0.2);
            p = this.ovalPaint;
        }
        c.drawCircle(x, y, r, p);
    }

    /**
     * Uses Euclidean distance against the current radius, so points on the edge count; returns
     * true only on the tap that starts the pop, and taps while already popping return false.
     */
    public boolean tap(int screenX, int screenY) {
        if (this.state != 1) {
            double distance = Math.sqrt(Math.pow(this.centerX - screenX, 2)
                    + Math.pow(this.centerY - screenY, 2));
            if (distance <= this.radius) {
                this.state = 1;
                // A stroke as wide as the radius, centered at half the radius, paints the whole
                // disc, so switching to a ring shows no visible jump.
                this.fillPaint.setStyle(Paint.Style.STROKE);
                this.fillPaint.setStrokeWidth(this.radius);
                this.pulseRadius = (int) (this.radius / 2.0);
                return true;
            }
        }
        return false;
    }

    public long getElapsed() {
        return elapsed;
    }

    /**
     * The stroke color also colors the highlight, since ovalPaint shares it.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        this.ovalPaint.setColor(strokeColor);
        this.strokePaint.setColor(strokeColor);
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}
