/*
 * Exercises the achievement classes and AchievementManager. The first test drives each
 * achievement's checkUnlock with bundles built like the game's, and checks that each unlocks
 * exactly at its threshold and moves to state 2, or else keeps its state. The second test checks
 * the manager's listing order and that checkAll reports each unlock once through its callback. It
 * also checks that states survive a save, a reload and a reset through the "achievements"
 * SharedPreferences.
 */
package com.cyvinix.bubbletap.achievement;

import static com.cyvinix.bubbletap.achievement.AchievementManager.Keys.BUNDLE.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /** A bundle as the game builds it; getBoolean/getInt/getLong/getDouble read these boxed values back. */
    private static Bundle bundle(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            // kv must alternate String keys and Serializable values; an odd length makes kv[i + 1]
            // throw ArrayIndexOutOfBoundsException.
            b.putSerializable((String) kv[i], (Serializable) kv[i + 1]);
        }
        return b;
    }

    private static void check(Achievement a, boolean unlocks, Object... kv) {
        // The prior state is kept so that a refused unlock is shown to leave the state unchanged,
        // while a granted one must land on 2.
        int before = a.getState();
        // The failure message joins the title and the key/value pairs, so a failing row can be
        // identified.
        assertEquals(a.getTitle() + Arrays.toString(kv), unlocks, a.checkUnlock(bundle(kv)));
        assertEquals(unlocks ? 2 : before, a.getState());
    }

    @Test
    public void eachAchievementUnlocksExactlyAtItsBoundary() {
        check(new BeginnerAchievement(c), false);
        // An empty bundle does not unlock Beginner; GAME_OVER alone does.
        check(new BeginnerAchievement(c), true, GAME_OVER, true);
        Achievement vegetable = new VegetableAchievement(c);
        check(vegetable, false, GAME_OVER, true);
        check(vegetable, false, GAME_OVER, true, SCORE, 1);
        check(vegetable, false, SCORE, 0);
        // Vegetable needs both the game-over flag and a score of exactly 0. A score of 1, or a
        // missing GAME_OVER, both fail.
        check(vegetable, true, GAME_OVER, true, SCORE, 0);
        // Each row pairs an achievement with the highest score that still fails. One more, with
        // GAME_OVER set, unlocks it: Hacker fails at 300 and unlocks at 301.
        for (Object[] row : new Object[][]{{new HackerAchievement(c), 300}, {new MulticoloredAchievement(c), 269}, {new IaAchievement(c), 999}}) {
            check((Achievement) row[0], false, GAME_OVER, true, SCORE, row[1]);
            // Without GAME_OVER, a score above the threshold is not enough.
            check((Achievement) row[0], false, SCORE, (Integer) row[1] + 1);
            check((Achievement) row[0], true, GAME_OVER, true, SCORE, (Integer) row[1] + 1);
        }
        Achievement fast = new FastAchievement(c);
        check(fast, false, GAME_OVER, true);
        // FAST is put as a long. 251 fails and 250 unlocks together with GAME_OVER, so the bound
        // is inclusive at 250.
        check(fast, false, GAME_OVER, true, FAST, 251L);
        check(fast, false, FAST, 250L);
        check(fast, true, GAME_OVER, true, FAST, 250L);
        Achievement accuracy = new AccuracyAchievement(c);
        // ACCURACY is a double. 98.9 fails and 99.0 passes with GAME_OVER, while even 100.0 fails
        // without it.
        check(accuracy, false, GAME_OVER, true, ACCURACY, 98.9);
        check(accuracy, false, ACCURACY, 100.0);
        check(accuracy, true, GAME_OVER, true, ACCURACY, 99.0);
        // For these three, a score of 1000 with GAME_OVER does nothing; their own boolean key set
        // to true unlocks them with no game-over flag.
        for (Object[] row : new Object[][]{{new FidelityAchievement(c), FIDELITY}, {new ArtistAchievement(c), CUSTOMIZE}, {new SwaggererAchievement(c), SHARE}}) {
            check((Achievement) row[0], false, GAME_OVER, true, SCORE, 1000);
            check((Achievement) row[0], true, (String) row[1], true);
        }
    }

    private static String list() {
        // Joins title plus state for every achievement in the manager's order, so one string
        // comparison covers both order and states.
        String s = "";
        for (Achievement a : AchievementManager.getAchievements()) {
            s += a.getTitle() + a.getState() + " ";
        }
        return s.trim();
    }

    @Test
    public void hiddenOnesSortLastUnlocksAreReportedOnceSavedAndReadBack() {
        SharedPreferences prefs = c.getSharedPreferences("achievements", Context.MODE_PRIVATE);
        // Artist and Vegetable start at state 0 and are listed last; all others start at 1.
        String fresh = "Beginner1 Swaggerer1 Fidelity1 Multicolored1 Hacker1 Fast1 Accuracy1 IA1 Artist0 Vegetable0";
        AchievementManager.init(c, prefs);
        assertEquals(fresh, list());

        List<String> unlocked = new ArrayList<>();
        // The same bundle goes through checkAll twice, yet each title appears once in the callback
        // list, so already unlocked achievements are not reported again.
        for (int i = 0; i < 2; i++) {
            AchievementManager.checkAll(bundle(GAME_OVER, true, SCORE, 0, CUSTOMIZE, true), a -> {
                unlocked.add(a.getTitle());
                AchievementManager.saveAchievement(prefs, a);
            });
        }
        assertEquals(Arrays.asList("Beginner", "Artist", "Vegetable"), unlocked);
        // After unlocking, Artist moves up behind Beginner while Vegetable stays last.
        String after = "Beginner2 Artist2 Swaggerer1 Fidelity1 Multicolored1 Hacker1 Fast1 Accuracy1 IA1 Vegetable2";
        assertEquals(after, list());

        // Re-initialising from the same prefs restores the saved states and order.
        AchievementManager.init(c, prefs);
        assertEquals(after, list());
        // After resetAll, the next init gives back the fresh list.
        AchievementManager.resetAll(prefs);
        AchievementManager.init(c, prefs);
        assertEquals(fresh, list());
    }
}
