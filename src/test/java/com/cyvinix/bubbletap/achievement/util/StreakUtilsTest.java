/*
 * Tests the daily streak helpers. isNextDay compares yyyymmdd integers across month, year and
 * leap-day boundaries. updateStreak reads a JSON record of the last day and streak count from the
 * FIDELITY_KEY preference and returns the new streak length.
 */
package com.cyvinix.bubbletap.achievement.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreakUtilsTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Seeds the "streak" file with a record dated toDateKey(lastPlay) and holding lastStreak,
     * commits it synchronously, then lets updateStreak compare that record with today.
     */
    private static int streakAfterLastPlay(long lastPlay, int lastStreak) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("streak", Context.MODE_PRIVATE);
        prefs.edit().putString("FIDELITY_KEY", "{\"day\":" + StreakUtils.toDateKey(lastPlay)
                + ",\"consecutiveDay\":" + lastStreak + "}").commit();
        return StreakUtils.updateStreak(prefs);
    }

    @Test
    public void theNextDayFollowsAcrossMonthAndYearEnds() {
        assertTrue(StreakUtils.isNextDay(20260131, 20260201));
        assertTrue(StreakUtils.isNextDay(20261231, 20270101));
        // 2024 is a leap year, so February 29 follows February 28.
        assertTrue(StreakUtils.isNextDay(20240228, 20240229));
        assertFalse(StreakUtils.isNextDay(20260131, 20260202));
        assertFalse(StreakUtils.isNextDay(20260131, 20260131));
    }

    @Test
    public void theStreakKeepsGrowsOrRestarts() {
        long now = System.currentTimeMillis();
        // A record from today keeps 4, one from yesterday grows to 5, and one from two days ago
        // restarts at 1.
        assertEquals(4, streakAfterLastPlay(now, 4));
        assertEquals(5, streakAfterLastPlay(now - DAY, 4));
        assertEquals(1, streakAfterLastPlay(now - 2 * DAY, 4));
        // With no stored record the streak starts at 1, and a second call on the same day also
        // gives 1.
        SharedPreferences empty = RuntimeEnvironment.getApplication().getSharedPreferences("none", Context.MODE_PRIVATE);
        assertEquals(1, StreakUtils.updateStreak(empty));
        assertEquals(1, StreakUtils.updateStreak(empty));
    }
}
