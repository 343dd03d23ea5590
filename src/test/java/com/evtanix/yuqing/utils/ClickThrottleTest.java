/*
 * Checks click throttling that rests on RateLimiter, whose last-pass time is shared across tests.
 * One test wires SafeClickUtil's single-click listener to a view and clicks twice with no pause.
 * The other calls the Kotlin default-argument bridge tryPass$default directly, where mask bit 1
 * replaces the passed interval with the default.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void aSecondClickWithinTheIntervalIsDropped() throws InterruptedException {
        Thread.sleep(600); // the limiter is shared: let an earlier test's pass run out
        View view = new View(RuntimeEnvironment.getApplication());
        int[] clicks = new int[1];
        SafeClickUtil.setOnSingleClick(view, v -> {
            clicks[0]++;
            return Unit.INSTANCE;
        });
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void maskBitOneMeansTheDefaultInterval() {
        RateLimiter.tryPass(0L);
        // Right after the pass above, the 500 ms default blocks the call; with mask 0 the passed 0
        // ms interval lets it through.
        assertFalse("bit 1 means the default 500 ms", RateLimiter.tryPass$default(0L, 1, null));
        assertTrue("without the bit the given interval counts", RateLimiter.tryPass$default(0L, 0, null));
    }
}
