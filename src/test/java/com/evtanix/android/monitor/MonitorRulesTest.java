/*
 * Checks the rules beneath the monitoring jobs against a MonitorTestServer: how switch and
 * threshold answers change which plugins run, how aggregations hand over a window, and how uploads
 * are batched and retried. Server cases shape the answers first, through answer, delay and
 * dropFirst, and only then start the monitor.
 */
package com.evtanix.android.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.aggregator.count.CountAggregationFactory;
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregation;
import com.evtanix.android.monitor.aggregator.histogram.HistogramAggregationFactory;
import com.evtanix.android.monitor.block.HXBlockMonitorPlugin;
import com.evtanix.android.monitor.block.api.BlockPluginLaunchConfig;
import com.evtanix.android.monitor.customize.HXEventMonitor;
import com.evtanix.android.monitor.customize.HXEventMonitorPlugin;
import com.evtanix.android.monitor.http.HXHttpMonitorPlugin;
import com.evtanix.android.monitor.uploads.UploadServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules the monitoring jobs rest on: strategy switches and caching, aggregation windows, and
 * upload batching and retry.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorRulesTest {
    private MonitorTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MonitorTestServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 20 s (400 × 50 ms) and returns quietly on timeout; the caller asserts
     * afterwards.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void serverSwitchStopsOnlyThePluginsWhoseGatherBitIsOff() throws Exception {
        // The server's default answer sets gather_switch 63; 8 keeps only one bit set, which the
        // case expects to keep the block plugin running and stop HTTP.
        server.answer("/apm/v1/get_switch_config", "{\"main_switch\":1,\"gather_switch\":8}");
        // The answer reaches plugins already running, as it does over a real network.
        server.delay.put("/apm/v1/get_switch_config", 1000L);
        HXHttpMonitorPlugin http = new HXHttpMonitorPlugin();
        HXBlockMonitorPlugin block = new HXBlockMonitorPlugin(new BlockPluginLaunchConfig(Boolean.FALSE));
        server.startMonitor(app, http, block);

        // Stopping turns the HTTP strategy off, so the destroy that follows finds nothing to do.
        waitUntil(http::isPluginStopped);
        assertTrue(http.isPluginStopped());
        assertFalse(block.isPluginDestroyed());
    }

    @Test
    public void fetchedStrategyIsCachedAndReplacesTheAssetDefaultOnTheNextStart() throws Exception {
        server.answer("/apm/v1/get_threshold_config", "{\"configs\":[{\"module\":\"http\",\"config\":\"{\\\"type\\\":0}\"}]}");
        HXHttpMonitorPlugin first = new HXHttpMonitorPlugin();
        server.startMonitor(app, first);
        assertTrue("the asset default opens HTTP monitoring", first.isSupport());
        // Waits for the fetch, then 300 ms more for the fetched strategy to be cached before the
        // second start reads it.
        server.await("/apm/v1/get_threshold_config", 1, 10000);
        Thread.sleep(300);

        HXHttpMonitorPlugin second = new HXHttpMonitorPlugin();
        server.startMonitor(app, second);
        assertFalse("type 0 monitors no request", second.isSupport());
    }

    @Test
    public void aggregationsHandOverTheirWindowAndStartAfresh() {
        HistogramAggregation histogram = new HistogramAggregationFactory().setName("cost")
                .setBucket(new int[]{300, 600, 1000}).create(1);
        // Bounds 300, 600, 1000 make four buckets, the last for values from 1000 up: 100 goes in
        // the first, 300 in the second (a bound belongs to the next bucket), 700 in the third and
        // both 5000s in the fourth, giving 1, 1, 1, 2.
        for (int value : new int[]{100, 300, 700, 5000, 5000}) {
            histogram.add(value);
        }
        AggregationParam window = histogram.poll();
        assertArrayEquals(new int[]{1, 1, 1, 2}, window.getHistogram().getCounts());
        assertEquals(5, window.getCount());
        // poll hands over the window and resets it, so a second poll sees all zeros.
        assertArrayEquals(new int[]{0, 0, 0, 0}, histogram.poll().getHistogram().getCounts());

        HistogramAggregation max = new HistogramAggregationFactory().setName("max")
                .setBucket(new int[]{300, 600}).create(HistogramAggregationFactory.MAX_HISTOGRAM);
        max.add(100);
        max.add(450);
        // The max kind keeps only the largest value, 450, which lies in the second bucket (300 up
        // to 600).
        assertArrayEquals(new int[]{0, 1, 0}, max.poll().getHistogram().getCounts());

        com.evtanix.android.monitor.aggregator.count.CountAggregation count =
                new CountAggregationFactory().setName("n").create();
        count.add(2);
        count.add(3);
        // A count aggregation sums the added values, 2 + 3 = 5, and restarts at 0 after poll.
        assertEquals(5, count.poll().getCount());
        assertEquals(0, count.poll().getCount());
    }

    @Test
    public void errorLogsGoInOneUploadOnceTheSizeThresholdIsPassed() throws Exception {
        server.startMonitor(app, new HXEventMonitorPlugin());
        for (int i = 0; i < 101; i++) {
            HXEventMonitor.INSTANCE.onEvent("launch", "event-" + i, Collections.singletonMap("i", i));
        }

        // No flush is asked for: passing the threshold sends the batch, at most 60 items of it.
        String text = server.awaitUpload("/apm/v1/error_log", "message", "\"event-59\"", 10000);
        // Exactly one request carried the first 60 events, event-0 up to event-59, so the oldest
        // go first.
        assertEquals(1, server.requests("/apm/v1/error_log").size());
        assertEquals(60, new org.json.JSONArray(text).length());
        assertTrue(text.contains("\"event-0\""));
    }

    @Test
    public void uploadIsTriedAgainAfterAFailedConnection() throws Exception {
        // Counter 1: the first request is closed unanswered and later ones pass.
        server.dropFirst.put("/apm/v1/error_log", new AtomicInteger(1));
        server.startMonitor(app, new HXEventMonitorPlugin());
        HXEventMonitor.INSTANCE.onEvent("launch", "retry-me", Collections.singletonMap("i", 1));
        Thread.sleep(300);
        UploadServiceManager.INSTANCE.getFileUploadService().sendImmediately();
        // The retry waits the upload config's delay (5 s) on the upload thread's clock.
        for (int i = 0; i < 70 && server.requests("/apm/v1/error_log").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        server.awaitUpload("/apm/v1/error_log", "message", "retry-me", 5000);
        // getAndDecrement took the counter from 1 to 0 on the dropped request and from 0 to -1 on
        // the next, so -1 means exactly two attempts reached the server.
        assertEquals("one attempt dropped, the next delivered", -1, server.dropFirst.get("/apm/v1/error_log").get());
    }
}
