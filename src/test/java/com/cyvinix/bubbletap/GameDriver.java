package com.cyvinix.bubbletap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.bubble.Bubble;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives GameActivity as a player does. It stands in for the parts of the host that Robolectric
 * leaves out: the game surface (a Canvas over a Bitmap) and the media info of the raw sounds.
 */
final class GameDriver {
    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    /**
     * A 320x470 px drawing target for the game surface. PlayTest picks its far-away touch points
     * inside these bounds.
     */
    final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

    // the game surfaces handed out, which the host destroys when their activity goes away
    private static final List<Runnable> SURFACES = new ArrayList<>();

    /**
     * Runs each recorded surfaceDestroyed once and then forgets it, so an earlier game stops
     * before the next starts. With nothing recorded this does nothing.
     */
    static void destroySurfaces() {
        for (Runnable destroy : SURFACES) {
            destroy.run();
        }
        SURFACES.clear();
    }

    GameDriver() {
        // Stops any game left by an earlier driver before a new activity is built over the same
        // prefs.
        destroySurfaces();
        // Every raw sound reports a 1000 ms length and no preparation delay. Without media info
        // the shadow MediaPlayer cannot prepare the sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // frames come with the clock, so that an animation does not run the clock on by itself
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Lets start-up work queued on the main looper run before a test looks at the views.
        idle(100);
    }

    /**
     * The activity's own preferences file. Tests seed it before building a driver, because the
     * activity reads it during setup.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.cyvinix.bubbletap.GameActivity", Context.MODE_PRIVATE);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        // performClick returns false when the view has no click listener, so clicking an inert
        // view fails here.
        assertTrue(view(id).performClick());
        idle(100);
    }

    void back() {
        // Both halves of the key press are sent, since the platform handles back when the key
        // comes up after a tracked down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    /** Play, hand the game its surface as the system does, then click the tutorial away. */
    BubbleView play() {
        click(R.id.b_play);
        BubbleView bubbleView = view(R.id.game_view);
        final Canvas canvas = new Canvas(screen);
        // Only lockCanvas answers with something, the canvas over the screen bitmap. Any other
        // holder call gets null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
                SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        bubbleView.surfaceCreated(holder);
        // Recorded so that destroySurfaces can later stop the game drawing on this holder.
        SURFACES.add(() -> bubbleView.surfaceDestroyed(holder));
        click(R.id.cl_touch_bubble);
        return bubbleView;
    }

    /** Runs the main looper in step with real time, as the game's timer thread runs. */
    void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Works in 10 ms steps, each giving the timer thread real time and moving the looper
            // clock by the same span.
            idle(10);
        }
    }

    void idle(long millis) {
        // Sleeping first gives the game's own thread real time to post work. The looper's fake
        // clock then moves by the same span, so delayed posts come due.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void waitFor(BooleanSupplier condition) {
        // A 10 s real-time cap. A condition that never holds fails with "timed out" instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
        }
    }

    @SuppressWarnings("unchecked")
    List<Bubble> bubbles(BubbleView bubbleView) {
        // Returns a copy, so callers read a snapshot while the game thread changes the original
        // list.
        return new ArrayList<>((List<Bubble>) field(bubbleView, "bubbles"));
    }

    /** Waits for a bubble that can be tapped and touches it at its centre. */
    Bubble touchNextBubble(BubbleView bubbleView) {
        // The newest bubble is last in the list, and state 0 is the one this driver treats as
        // tappable. Each bubbles() call takes a fresh copy.
        waitFor(() -> !bubbles(bubbleView).isEmpty() && bubbles(bubbleView).get(bubbles(bubbleView).size() - 1).getState() == 0);
        Bubble bubble = bubbles(bubbleView).get(bubbles(bubbleView).size() - 1);
        touch(bubbleView, bubble.centerX, bubble.centerY);
        return bubble;
    }

    void touch(View target, int x, int y) {
        int[] location = new int[2];
        // Touch events use window coordinates, so the view's offset in the window is added to the
        // view-local point.
        target.getLocationInWindow(location);
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x + location[0], y + location[1], 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(10);
    }

    /**
     * Looks the field up only on the owner's exact class. An inherited field is not found and
     * fails as AssertionError.
     */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
