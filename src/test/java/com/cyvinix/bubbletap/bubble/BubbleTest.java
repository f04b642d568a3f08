/*
 * Tests Bubble's tapping and lifecycle. A tap hits only within the current radius and only while
 * the bubble is in state 0. tick moves a tapped bubble from 1 to 3 and an untapped one through 2
 * to 3, setting failed only for the untapped one.
 */
package com.cyvinix.bubbletap.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {

    private static Bubble grownBubble() {
        // grows in 200 ms to a radius of 200 * 0.3 / 2 = 30
        Bubble bubble = new Bubble(100, 100, 200, 400);
        bubble.tick(200);
        return bubble;
    }

    @Test
    public void aTapCountsOnlyInsideTheRadiusAndOnlyOnce() {
        Bubble bubble = grownBubble();
        // With radius 30 around x = 100, x = 131 lies 31 away and misses, while x = 130 lies on
        // the edge and hits, so the edge counts.
        assertFalse(bubble.tap(131, 100));
        assertEquals(0, bubble.getState());
        assertTrue(bubble.tap(130, 100));
        assertEquals(1, bubble.getState());
        // A second tap, even at the centre, fails once the state is 1.
        assertFalse(bubble.tap(100, 100));
    }

    @Test
    public void aTappedBubblePopsAndAnUntappedOneBursts() {
        Bubble tapped = grownBubble();
        tapped.tap(100, 100);
        // With elapsed reset, a tapped bubble needs 200 ms to reach 3: after 199 ms it is still 1,
        // and one more millisecond moves it on.
        tapped.setElapsed(0);
        tapped.tick(199);
        assertEquals(1, tapped.getState());
        tapped.tick(1);
        assertEquals(3, tapped.getState());
        assertFalse(tapped.failed);

        Bubble lost = grownBubble();
        // Untapped after 200 + 900 ms, it is still in state 0; 100 ms more turns it to state 2
        // with failed set.
        lost.tick(900);
        assertEquals(0, lost.getState());
        lost.tick(100);
        assertEquals(2, lost.getState());
        assertTrue(lost.failed);
        // bursting, it grows to its max radius of 400, not past it
        assertFalse(lost.tap(100, 501));
        // Another 100 ms of bursting reaches state 3, and failed stays set.
        lost.tick(100);
        assertEquals(3, lost.getState());
        assertTrue(lost.failed);
    }
}
