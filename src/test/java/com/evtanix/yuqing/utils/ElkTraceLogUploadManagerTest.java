/*
 * Starts the local server and the app's SDKs, then pushes 50 trace logs, enough to fill the cache.
 * It waits at most 150 rounds of 100 ms, about 15 s, for the last id to reach the log collector.
 * Exactly 50 collected lines must name both page_open and STATS, so each pushed log arrives once.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.yuqing.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LogCollector;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ElkTraceLogUploadManagerTest {

    @Test
    public void traceLogsPushedAfterTheAppStartsItsSdksReachTheLogEndpoint() throws Exception {
        StandInServer.startLocal();
        ((MainApplication) RuntimeEnvironment.getApplication()).initSdks();
        // a full cache (50 messages) is uploaded at once
        for (int i = 0; i < 50; i++) {
            ElkTraceLogUploadManager.pushTraceLog("page_open", "id-" + i, "{\"cost\":" + i + "}");
        }

        for (int i = 0; i < 150 && LogCollector.LOG_LINES.stream().noneMatch(l -> l.contains("id-49")); i++) {
            Thread.sleep(100);
        }
        // Counts only lines carrying both markers, so lines from other logs in the same collector
        // do not affect the total.
        assertEquals(50, LogCollector.LOG_LINES.stream().filter(l -> l.contains("page_open") && l.contains("STATS")).count());
        assertTrue(LogCollector.LOG_LINES.stream().anyMatch(l -> l.contains("id-49")));
    }
}
