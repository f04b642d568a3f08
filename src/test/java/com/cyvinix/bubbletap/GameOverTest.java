/*
 * Exercises the game-over screen, once after a real one-bubble game and otherwise by calling
 * onGameOver directly with a chosen score, pop times, touch rects and screen width. The direct
 * calls check rank titles, skin-unlock notices, the precision and reaction-time arithmetic, and
 * the interstitial shown on every fifth game. showLogin between calls returns to home, so each
 * onGameOver starts from the same screen. The helpers read a TextView's text and collect the
 * unlock notices from the activity's root layout.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.ads.AdRequestFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    private static String text(GameDriver game, int id) {
        return game.<TextView>view(id).getText().toString();
    }

    /**
     * Passes modifiable copies, since Arrays.asList lists are fixed-size; the idle lets the
     * game-over screen settle before it is read.
     */
    private static void gameOver(GameDriver game, int score, List<Long> times, List<Rect> rects, int width) {
        game.activity.onGameOver(score, new ArrayList<>(times), new ArrayList<>(rects), width);
        game.idle(100);
    }

    /**
     * Each direct child of the root that contains an R.id.text_view counts as one shown unlock
     * notice, in child order; an empty result means none is on screen.
     */
    private static List<String> shownUnlocks(GameDriver game) {
        ViewGroup root = game.view(R.id.activity_game);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            TextView text = root.getChildAt(i).findViewById(R.id.text_view);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void theGameOverScreenAfterAGame() {
        GameDriver game = new GameDriver();
        BubbleView bubbleView = game.play();
        game.touchNextBubble(bubbleView);
        // Waits for state 2, which the assertions below read as the game-over screen, and the
        // extra idle lets its texts be filled in.
        game.waitFor(() -> game.activity.screenState == 2);
        game.idle(100);

        assertEquals(game.activity.getString(R.string.larva), text(game, R.id.tv_score_title));
        // One bubble tapped at its centre by touchNextBubble gives score 1 and precision 100.0.
        assertEquals("1", text(game, R.id.tv_dialog_score));
        assertEquals(View.VISIBLE, game.view(R.id.badge_new_best).getVisibility());
        assertEquals(String.format(game.activity.getString(R.string.precision), 100.0), text(game, R.id.tv_precision));
        // The reaction time shown is the first pop time recorded by the view, cast to int.
        int reaction = (int) (long) bubbleView.popTimes.get(0);
        assertEquals(String.format(game.activity.getString(R.string.reaction_time), reaction), text(game, R.id.tv_reaction_time));
        SharedPreferences prefs = GameDriver.prefs();
        assertEquals(1, prefs.getInt("high_score", 0));
        assertTrue(prefs.getBoolean("CgkIwtvi39ULEAIQAw", false)); // Beginner
        assertTrue(prefs.getBoolean("CgkIwtvi39ULEAIQBg", false)); // Accuracy
        // This unlock depends on the measured reaction being at most 250 ms, which varies with
        // real timing, so the expectation follows the measurement.
        assertEquals(reaction <= 250, prefs.getBoolean("CgkIwtvi39ULEAIQCg", false)); // Fast
        // A score of 1 leaves the "red" skin flag unset, unlike the score of 95 in the next test.
        assertFalse(prefs.getBoolean("red", false));

        game.click(R.id.b_menu);
        assertEquals(game.activity.getString(R.string.high_score, "1"), text(game, R.id.tv_high_score));
    }

    @Test
    public void skinUnlocksAndRankTitlesFollowTheScore() {
        GameDriver game = new GameDriver();
        SharedPreferences prefs = GameDriver.prefs();
        // Frames run freely here so the queued notices can move on as the looper clock is advanced
        // 3 seconds at a time.
        ShadowChoreographer.setPaused(false);
        gameOver(game, 95, Arrays.asList(), Arrays.asList(), 320);
        // A score of 95 unlocks three skins, but at first only one notice is on screen; the other
        // two appear after each 3-second advance, while green stays locked.
        assertEquals(Arrays.asList(game.activity.getString(R.string.red_unlocked)), shownUnlocks(game));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(shownUnlocks(game).contains(game.activity.getString(R.string.orange_unlocked)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(shownUnlocks(game).contains(game.activity.getString(R.string.yellow_unlocked)));
        assertTrue(prefs.getBoolean("red", false) && prefs.getBoolean("orange", false) && prefs.getBoolean("yellow", false));
        assertFalse(prefs.getBoolean("green", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        game.activity.showLogin();
        // The same score again shows no notices, because those skins are already unlocked.
        gameOver(game, 95, Arrays.asList(), Arrays.asList(), 320);
        assertEquals(new ArrayList<String>(), shownUnlocks(game));
        game.activity.showLogin();

        ShadowChoreographer.setPaused(true);
        // Pairs of scores straddle each rank boundary: 0 vegetable, then 1 and 29 larva, 30 and 69
        // insect, 70 and 109 human, 110 and 199 god, 200 and 299 titan, and 300 developer.
        int[] scores = {0, 1, 29, 30, 69, 70, 109, 110, 199, 200, 299, 300};
        int[] ranks = {R.string.vegetable, R.string.larva, R.string.larva, R.string.insect, R.string.insect,
                R.string.human, R.string.human, R.string.god, R.string.god, R.string.titan, R.string.titan,
                R.string.developer};
        for (int i = 0; i < scores.length; i++) {
            gameOver(game, scores[i], Arrays.asList(), Arrays.asList(), 320);
            assertEquals(game.activity.getString(ranks[i]), text(game, R.id.tv_score_title));
            game.activity.showLogin();
        }
    }

    @Test
    public void precisionReactionTimeAndTheFifthGameAd() throws Exception {
        GameDriver game = new GameDriver();
        gameOver(game, 0, Arrays.asList(), Arrays.asList(), 320);
        // With score 0 and no pop times, the screen shows the no-reaction text and a precision of
        // 0.0.
        assertEquals(game.activity.getString(R.string.reaction_time_null), text(game, R.id.tv_reaction_time));
        assertEquals(String.format(game.activity.getString(R.string.precision), 0.0), text(game, R.id.tv_precision));
        game.activity.showLogin();

        // taps 5 px from the centres on a 100 px wide screen, 200 and 300 ms after the bubbles came
        gameOver(game, 2, Arrays.asList(200L, 300L), Arrays.asList(new Rect(10, 10, 13, 14), new Rect(0, 0, 0, 5)), 100);
        // Each rect spans 5 px along its diagonal (3 by 4, and 0 by 5), so both taps are 5 px off;
        // on width 100 the expected precision is (1 - 5/30) × 100, about 83.33.
        assertEquals(String.format(game.activity.getString(R.string.precision), (1 - 5 / 30.0) * 100), text(game, R.id.tv_precision));
        // The reaction time is the mean of 200 and 300 ms, which is 250.
        assertEquals(String.format(game.activity.getString(R.string.reaction_time), 250), text(game, R.id.tv_reaction_time));
        game.activity.showLogin();

        final int[] shown = {0};
        // Reaches the activity's private ad pool by reflection and replaces each interstitial's
        // listener, so every close is counted as one shown ad and the ad is reloaded for its next
        // turn.
        Object pool = GameDriver.field(game.activity, "adPool");
        for (Object ad : (List<?>) GameDriver.field(pool, "ads")) {
            final InterstitialAd interstitial = (InterstitialAd) ad;
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    shown[0]++;
                    interstitial.loadAd(AdRequestFactory.newAdRequest());
                }
            });
        }
        // Two game-overs already happened above, so count numbers each game-over from 3 to 10:
        // count / 5 expects 0 shown ads before the fifth, 1 from the fifth to the ninth, and 2 at
        // the tenth.
        for (int count = 3; count <= 10; count++) {
            gameOver(game, 0, Arrays.asList(), Arrays.asList(), 320);
            game.activity.showLogin();
            assertEquals(count / 5, shown[0]);
        }
    }
}
