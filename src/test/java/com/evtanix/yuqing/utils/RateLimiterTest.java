/*
 * tryPass(0) records a pass, and a 10 s interval right after it is blocked. After a 30 ms sleep, a
 * 20 ms interval has run out and passes again.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RateLimiterTest {

    @Test
    public void secondCallWithinTheIntervalIsBlockedAndAfterItPasses() throws Exception {
        RateLimiter.tryPass(0L);
        assertFalse(RateLimiter.tryPass(10_000L));
        Thread.sleep(30L);
        assertTrue(RateLimiter.tryPass(20L));
    }
}
