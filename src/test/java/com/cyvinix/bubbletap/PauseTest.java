/*
 * Tests the pause flow. Pausing freezes bubble ages; resuming runs a 3-2-1 countdown during which
 * time stays frozen; retry clears the score and bubbles; an activity pause and resume reopens the
 * pause dialog; and the menu button returns home. The second test presses back on home, in game,
 * on the customize and achievement screens, and on game over, checking where each press leads.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.bubble.Bubble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    private static String text(GameDriver game, int id) {
        return game.<TextView>view(id).getText().toString();
    }

    @Test
    public void pauseResumeRetryAndMenu() {
        GameDriver game = new GameDriver();
        BubbleView bubbleView = game.play();
        Bubble bubble = game.touchNextBubble(bubbleView);
        game.click(R.id.b_pause);
        assertEquals(View.VISIBLE, game.view(R.id.dialog_game_pause).getVisibility());
        // A bubble's elapsed time stays the same over 300 ms of real time and looper time, which
        // shows the game clock is stopped.
        long age = bubble.getElapsed();
        game.run(300);
        assertEquals(age, bubble.getElapsed());

        game.click(R.id.b_resume);
        assertEquals(View.GONE, game.view(R.id.ll_dialog).getVisibility());
        for (String count : new String[]{"3", "2", "1"}) {
            assertEquals(count, text(game, R.id.tv_count_down));
            assertEquals(age, bubble.getElapsed());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.GONE, game.view(R.id.dialog_game_pause).getVisibility());
        game.waitFor(() -> bubble.getElapsed() > age);

        game.click(R.id.b_pause);
        // Retry from the pause dialog restarts play at once: score 0, no bubbles, and the view
        // running.
        game.click(R.id.b_retry);
        assertEquals("0", text(game, R.id.tv_score));
        assertEquals(View.GONE, game.view(R.id.dialog_game_pause).getVisibility());
        assertTrue(game.bubbles(bubbleView).isEmpty());
        assertTrue(bubbleView.running);

        // A lifecycle pause and resume while playing must bring the pause dialog back up.
        game.controller.pause().resume();
        game.idle(100);
        assertEquals(View.VISIBLE, game.view(R.id.dialog_game_pause).getVisibility());
        game.click(R.id.b_pause_menu);
        assertEquals(0, game.activity.screenState);
        assertTrue(game.activity.getSupportFragmentManager().findFragmentByTag("LOGIN_TAG").isVisible());
    }

    @Test
    public void theBackKeyOnEachScreen() {
        GameDriver home = new GameDriver();
        home.back();
        assertTrue(home.activity.isFinishing());

        GameDriver game = new GameDriver();
        game.play();
        game.back();
        assertEquals(View.VISIBLE, game.view(R.id.dialog_game_pause).getVisibility());
        assertFalse(game.activity.isFinishing());
        game.click(R.id.b_pause_menu);

        game.click(R.id.iv_custom);
        // Leaving the customize screen with back saves "bubble_theme" even though no skin was
        // chosen.
        game.back();
        assertEquals(0, game.activity.screenState);
        assertTrue(GameDriver.prefs().contains("bubble_theme"));
        game.click(R.id.iv_achievement);
        game.back();
        assertEquals(0, game.activity.screenState);
        // The 300 ms idle gives the screen time to close before checking that the back button is
        // hidden.
        game.idle(300);
        assertEquals(View.GONE, game.view(R.id.fb_back).getVisibility());

        // Back on the game-over screen finishes the activity.
        game.activity.onGameOver(0, new ArrayList<>(), new ArrayList<>(), 320);
        game.idle(100);
        game.back();
        assertTrue(game.activity.isFinishing());
    }
}
