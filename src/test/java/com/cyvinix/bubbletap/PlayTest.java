/*
 * Plays real games through GameDriver's surface and touch injection. The first test taps one
 * bubble, lets the next escape, and checks that the game ends once: game-over fragment, saved
 * best, one pop and one explosion sound, and music stopped. The second sends a multi-touch
 * sequence to show that only a finger landing on a bubble taps it. The @After hook destroys the
 * surfaces handed out, so no game surface outlives its test.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.bubble.Bubble;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @After
    public void destroyTheGameSurface() {
        GameDriver.destroySurfaces();
    }

    @Test
    public void aTappedBubbleScoresAndALostBubbleEndsTheGameOnce() {
        List<ShadowMediaPlayer> music = new ArrayList<>();
        // Records every MediaPlayer created; the first is expected to be started during play and
        // to reach END after game over.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(shadow));
        GameDriver game = new GameDriver();
        BubbleView bubbleView = game.play();
        assertEquals(ShadowMediaPlayer.State.STARTED, music.get(0).getState());
        game.touchNextBubble(bubbleView);
        assertEquals("1", ((TextView) game.view(R.id.tv_score)).getText().toString());

        // After one tap the game runs until a bubble is lost, and run(1500) then lets the
        // game-over transition finish in real time.
        game.waitFor(() -> game.activity.screenState == 2);
        game.run(1500);

        assertTrue(game.activity.getSupportFragmentManager().findFragmentByTag("GAME_OVER_TAG") instanceof GameOverFragment);
        assertEquals("1", ((TextView) game.view(R.id.tv_dialog_score)).getText().toString());
        assertEquals(1, game.activity.getGameCount());
        assertEquals(1, GameDriver.prefs().getInt("high_score", 0));
        SoundPool sounds = (SoundPool) GameDriver.field(game.activity, "soundPool");
        // One safe sound for the single tapped bubble and one explosion for the single lost one
        // show that the loss was handled once.
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.safe).size());
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.explosion).size());
        assertEquals(ShadowMediaPlayer.State.END, music.get(0).getState());
    }

    @Test
    public void aSecondFingerTapsOnlyWhereItTouches() {
        GameDriver game = new GameDriver();
        BubbleView bubbleView = game.play();
        game.waitFor(() -> game.bubbles(bubbleView).size() == 1 && game.bubbles(bubbleView).get(0).getState() == 0);
        Bubble bubble = game.bubbles(bubbleView).get(0);
        int[] held = {bubble.centerX, bubble.centerY};
        // Picks a corner of the 320 by 470 surface on the far side of the bubble on each axis, so
        // the away point is off the bubble.
        int[] away = {bubble.centerX < 160 ? 310 : 10, bubble.centerY < 235 ? 460 : 10};

        // the first finger comes down away from the bubble and slides onto it, the second comes down away
        int[] window = new int[2];
        bubbleView.getLocationInWindow(window);
        long downTime = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the bits above ACTION_POINTER_INDEX_SHIFT, so the action means
        // a second pointer came down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Steps pair by index with actions: first finger down away, the same finger moved onto the
        // bubble, then the second finger down away while the first stays on the bubble.
        int[][][] steps = {{away}, {held}, {held, away}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, pointerDown};
        for (int step = 0; step < steps.length; step++) {
            int[][] points = steps[step];
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
            for (int i = 0; i < points.length; i++) {
                properties[i] = new MotionEvent.PointerProperties();
                // Pointer ids 0 and 1 keep each finger's identity from event to event.
                properties[i].id = i;
                coords[i] = new MotionEvent.PointerCoords();
                // Adds the view's window offset, because the event goes to the decor view in
                // window coordinates.
                coords[i].x = points[i][0] + window[0];
                coords[i].y = points[i][1] + window[1];
            }
            MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), actions[step],
                    points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            game.activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }

        // Neither the slide onto the bubble nor the second finger's down away from it taps: the
        // score stays 0 and the bubble keeps state 0, the tappable state touchNextBubble waits
        // for.
        assertEquals("0", ((TextView) game.view(R.id.tv_score)).getText().toString());
        assertEquals(0, bubble.getState());
    }
}
