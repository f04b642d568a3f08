package com.cyvinix.bubbletap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvinix.bubbletap.bubble.Bubble;
import com.cyvinix.bubbletap.bubble.skin.BubbleSkin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The game surface. It draws bubbles popping into the view and handles touch events.
 */

public class BubbleView extends SurfaceView implements SurfaceHolder.Callback {

    // Paint used to clear the canvas
    private Paint paint = new Paint();

    // Background color
    private int backgroundColor = Color.parseColor("#212121");

    // Background color once a bubble has been lost
    private int lostBackgroundColor = Color.parseColor("#FFFFFF");

    // Array of on screen bubbles
    private ArrayList<Bubble> bubbles;

    // Array of drawn bubbles and their indexes used in drawBubbles()
    private ArrayList<Integer> drawIndices;

    // Array of bubbles to remove and their indexes used in drawBubbles()
    private ArrayList<Integer> removeIndices;

    // Recently used spawn slots
    private LinkedList<Integer> recentSlots;

    // Game fragment that receives score updates
    private GameFragment gameFragment;

    // Timer that spawns new bubbles, and calls bubble.tick()
    private DrawTimer drawTimer;

    // Array of open slots for new bubbles
    private ArrayList<Integer> freeSlots;

    private int screenWidth;
    private int screenHeight;
    private int padTop = 0;

    // Bubble drawing boundaries
    private int marginX;
    private int columnWidth;
    private int rowHeight;

    private int skinFill;
    private int skinStroke;

    // Used to refresh the UI through the playing state or paused state
    public boolean running = false;

    // Arrays to be loaded into score sent to a GameOverFragment
    public ArrayList<Long> popTimes;
    public ArrayList<Rect> tapRects;

    // Elapsed time for current bubble and the entire game
    private long sinceSpawn;
    private long totalElapsed;

    // 1 or greater when a bubble has been lost
    private int lostCount = 0;

    // Elapsed time after the game has ended
    private long elapsedAfterEnd = 0;

    /**
     * Runs on the Timer thread about every 10 ms. Its own running flag stops frames once the
     * surface is gone. The view's running flag is separate and pauses play.
     */
    private class DrawTimer extends Timer {
        private boolean running = true;
        private SurfaceHolder holder;
        public TimerTask task;
        private long lastTime;

        /**
         * Create the timer that updates bubbles and the canvas
         */

        public DrawTimer(SurfaceHolder holder) {
            this.holder = holder;
            lastTime = System.currentTimeMillis();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (!running) return;
                    // While paused or waiting to resume, lastTime keeps moving, so the paused
                    // stretch is never fed into advance() on the next frame.
                    if (!BubbleView.this.running || gameFragment.resumeAfterPause) {
                        lastTime = System.currentTimeMillis();
                        return;
                    }
                    Canvas canvas = null;
                    try {
                        // update bubbles and draw on a canvas
                        canvas = holder.lockCanvas(null);
                        // lockCanvas returns null while the surface is not ready. The frame is
                        // skipped and lastTime is left as it was.
                        if (canvas == null) return;

                        long currentTime = System.currentTimeMillis();
                        long elapsed = currentTime - lastTime;
                        // One frame never advances the game by more than 25 ms. A 300 ms stall
                        // moves the bubbles and the spawn clock by only 25 ms instead of jumping
                        // ahead.
                        long limitedTime = Math.min(elapsed, 25);
                        advance(limitedTime);
                        drawBubbles(canvas);

                        lastTime = currentTime;
                    } finally {
                        // Only a canvas that was actually locked is unlocked and posted.
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            };
        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }

    /**
     * Maps a slot 0-11 onto a grid of 3 columns and 4 rows, then picks a random point inside that
     * cell. Slot 7 is row 2, column 1. The top margin reuses marginX below padTop. setPadTop()
     * must have run with a known size, because nextInt throws when columnWidth or rowHeight is not
     * positive.
     */
    private Point positionFor(int slot) {
        int row = slot / 3;
        int column = slot % 3;

        Random random = new Random();
        int x = marginX + (column * columnWidth) + (random.nextInt(columnWidth));
        int y = padTop + marginX + (row * rowHeight) +
                (random.nextInt(rowHeight));
        return new Point(x, y);
    }

    /**
     * Updates the game state, gets slots, spawns bubbles, calls bubble.tick()
     */

    private synchronized void advance(long elapsed) {
        // end the game after it is over

        if (lostCount >= 1) {
            // The lost bubble is reported once, on the first frame of the end phase.
            if (elapsedAfterEnd == 0) {
                gameFragment.onBubbleHit(1);
            }
            elapsedAfterEnd += elapsed;
            // After 1300 ms of end phase the view stops running. The timer then stops calling
            // advance(), so the results are submitted once.
            if (elapsedAfterEnd >= 1300) {
                running = false;

                gameFragment.submitResults(popTimes, tapRects);
            }
            return;
        }

        totalElapsed += elapsed;
        sinceSpawn += elapsed;

        // spawn a bubble
        long timeApparition = getTimeApparition();
        // Subtracting the interval instead of zeroing keeps the leftover time, so spawns don't
        // drift. At most one bubble spawns per frame.
        if (sinceSpawn >= timeApparition) {
            sinceSpawn -= Math.max(timeApparition, 0);

            // get an open slot for the bubble
            int index = new Random().nextInt(freeSlots.size());
            int slot = freeSlots.remove(index);

            // put the slot in the recently used slots linked list
            if (recentSlots != null) {
                // The six newest slots stay out of freeSlots. Once six are held, the oldest goes
                // back before the new one is added, so freeSlots has at least six entries whenever
                // one is drawn. recentSlots is only created in reset(); while it is null no slot
                // is returned, and the twelve run out.
                if (recentSlots.size() == 6) {
                    freeSlots.add(recentSlots.remove());
                }
                recentSlots.add(slot);
            }

            Point position = positionFor(slot);
            Bubble bubble = new Bubble(position.x, position.y, screenWidth, screenHeight);

            bubble.setColor(skinFill);
            bubble.setStrokeColor(skinStroke);

            bubbles.add(bubble);
        }

        // advance every bubble
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bubble = bubbles.get(i);
            bubble.tick(elapsed);
        }
    }

    /**
     * Runs on the timer thread after advance(). It is synchronized with onTouchEvent() and reset()
     * because all of them share the bubble list.
     */
    private synchronized void drawBubbles(Canvas canvas) {

        // fill the canvas with the background color
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        // After a loss only the background is drawn, now in the lost color.
        if (lostCount >= 1) {
            return;
        }

        // draw the bubbles and get the ones to remove
        // states 0 and 1 are drawn now, 2 after the others, 3 is removed
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bubble = bubbles.get(i);
            switch (bubble.getState()) {
                case 0:
                case 1:
                    bubble.draw(canvas);
                    break;
                case 2:
                    drawIndices.add(i);
                    break;
                case 3:
                    removeIndices.add(i);

                    // Raising lostCount here makes the next advance() enter the end phase.
                    if (bubble.failed) {
                        // a lost bubble ends the game and changes the background
                        lostCount++;
                        paint.setColor(lostBackgroundColor);
                    }
                    break;
            }
        }

        // draw the pop animations on top of normal bubbles
        for (int index : drawIndices) {
            bubbles.get(index).draw(canvas);
        }
        drawIndices.clear();

        // remove popped bubbles
        for (int i = removeIndices.size() - 1; i >= 0; i--) {
            // Removal runs from the highest index down so the earlier indexes stay valid. The int
            // cast selects remove(int index); remove(Object) would match no Bubble.
            bubbles.remove((int) removeIndices.get(i));
        }
        removeIndices.clear();
    }

    private void fillSlots() {
        for (int i = 0; i < 12; i++) {
            freeSlots.add(i);
        }
    }

    /**
     * Calculates the time between bubbles based on how much time has elapsed in the game
     */

    private long getTimeApparition() {
        // Interval in ms, with t in seconds: 1.15t² − 68.5t + 1200. t=0 gives 1200, t=10 gives
        // 630, t=20 gives 290 and t=30 gives about 180. That is also the curve's minimum, so
        // switching to a flat 180 ms causes no jump.
        return totalElapsed <= 30000 ? (long) (Math.pow((double) totalElapsed / 1000, 2.0) * 1.15 - (0.0685 * totalElapsed) + 1200) : 180;
    }

    public BubbleView(Context context, AttributeSet attr) {
        super(context, attr);

        // register our interest in hearing about changes to our surface
        getHolder().addCallback(this);

        paint.setColor(backgroundColor);

        bubbles = new ArrayList<>();
        drawIndices = new ArrayList<>();
        removeIndices = new ArrayList<>();
        freeSlots = new ArrayList<>();
        fillSlots();
        sinceSpawn = 0;
        totalElapsed = 0;
    }

    /**
     * Resets the BubbleView to a blank state
     */

    public synchronized void reset() {
        // setGameFragment() must be called first, since this ends in resetScore().
        bubbles = new ArrayList<>();
        removeIndices = new ArrayList<>();
        recentSlots = new LinkedList<>();
        running = true;
        totalElapsed = 0;
        sinceSpawn = 0;
        popTimes = new ArrayList<>();
        tapRects = new ArrayList<>();
        lostCount = 0;
        elapsedAfterEnd = 0;
        freeSlots = new ArrayList<>();
        fillSlots();

        paint.setColor(backgroundColor);

        gameFragment.resetScore();
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        screenWidth = w;
        screenHeight = h;
    }

    /**
     * Sent when the surface has been created
     */

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A cancelled Timer cannot be scheduled again, so each new surface gets a fresh DrawTimer.
        drawTimer = new DrawTimer(holder);
        drawTimer.setRunning(true);
        // run task every 10 ms while running is true
        drawTimer.schedule(drawTimer.task, 0, 10);
    }

    /**
     * Sent when the surface has changed
     */

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // not used
    }

    /**
     * Sent before the surface is destroyed
     */

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the schedule for good; surfaceCreated() builds a new timer.
        drawTimer.setRunning(false);
        drawTimer.cancel();
    }

    /** Tells the bubbles what to do when tapped */

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public synchronized boolean onTouchEvent(MotionEvent e) {
        if (lostCount < 1 && running) {
            for (int i = 0; i < e.getPointerCount(); i++) {
                // Only the pointer that just went down in this event is handled. Moves, lifts and
                // fingers already on screen never pop a bubble.
                if (e.getActionMasked() != MotionEvent.ACTION_DOWN && e.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN
                        || i != e.getActionIndex()) {
                    continue;
                }

                int pointerId = e.getPointerId(i);
                int pointerIndex = e.findPointerIndex(pointerId);
                int tapX = (int) e.getX(pointerIndex);
                int tapY = (int) e.getY(pointerIndex);

                boolean tapSuccess = false;
                // One tap pops at most the first bubble it hits.
                for (int j = 0; j < bubbles.size() && !tapSuccess; j++) {
                    // go through bubbles to see if they've been tapped
                    Bubble bubble = bubbles.get(j);
                    // only bubbles in state 0 can be tapped
                    if (bubble.getState() != 0) continue;

                    tapSuccess = bubble.tap(tapX, tapY);

                    if (tapSuccess) {
                        gameFragment.incrementScore();

                        // The bubble's elapsed time is recorded before it is reset to 0.
                        popTimes.add(bubble.getElapsed());
                        // Not a real rectangle: left/top hold the tap point and right/bottom the
                        // bubble center.
                        tapRects.add(new Rect(tapX, tapY, bubble.centerX, bubble.centerY));
                        bubble.setElapsed(0);

                        gameFragment.onBubbleHit(0);
                    }
                }

            }
        }

        // Returning true for every event keeps the view receiving the rest of the gesture,
        // including later pointer downs.
        return true;
    }

    public void setGameFragment(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    /**
     * Sets the distance from the top of the screen and recomputes the spawn grid
     */

    public void setPadTop(int padTop) {
        this.padTop = padTop;

        // marginX is 15% of the width on each side, and the three columns share the middle 70%. A
        // width of 1080 gives marginX 162 and columnWidth 252. Rows split what is left of the
        // height after padTop and two margins into four: height 1920 with padTop 100 gives 374.
        // Uses the size from onSizeChanged(), so call it after layout.
        marginX = (int) ((screenWidth * 0.3) / 2);
        columnWidth = (int) ((screenWidth * 0.7) / 3);
        rowHeight = (screenHeight - marginX * 2 - padTop) / 4;
    }

    /**
     * Sets the skin color scheme of the bubbles
     */

    public void setTheme(int theme) {
        skinFill = BubbleSkin.getPaletteColor(theme);
        skinStroke = BubbleSkin.getHighlightColor(theme);
    }
}
