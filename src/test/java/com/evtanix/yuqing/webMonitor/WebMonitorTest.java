/*
 * Checks the web page monitor. A Monitor is built with one consumer for performance reports and
 * one for errors, a fixed trace id and a sampling probability of 1. The first test attaches a
 * monitored WebView, asks for a performance report with a load time of 800, and answers the page's
 * script with measured timings. It checks the report, then attaches ten more monitored views and
 * expects one stop error. The second test wraps a web client and spaces page start and finish by
 * real sleeps. It checks that the reported load time covers only the start-to-finish span.
 */
package com.evtanix.yuqing.webMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.evtanix.yuqing.reactnative.MyWebViewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A monitored web page that finished loading reports the timings its page measured. */
@RunWith(RobolectricTestRunner.class)
public class WebMonitorTest {

    @Test
    public void finishedPageReportsItsTimingsAndTooManyPagesStopTheMonitor() throws Exception {
        List<PerformMessage> reports = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // The activity given to the monitor is only built, not set up; the pages live in a
        // separate activity.
        Monitor monitor = new Monitor(Robolectric.buildActivity(Activity.class).get(), reports::add,
                error -> errors.add(error.getMessage()));
        // A fixed id lets the report's id be asserted exactly.
        monitor.setIdGeneratorCallback(() -> "trace-1");
        monitor.setPerfLogProbability(1);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        // The listener is added before setContentView, so the attach that follows is seen by the
        // monitor.
        page.addOnAttachStateChangeListener(monitor.getAttachStateListener());
        activity.setContentView(page);
        page.loadUrl("http://127.0.0.1/news/1");
        // the page finishes a while after it was attached
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The 800 passed here is what comes back as totalTimings.
        monitor.getWebPageMonitor().postPerformTask(page, 800);
        // Stands in for the page's own script reporting its timings to the callback the monitor
        // registered.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"dnsTime\":3,\"whiteScreen\":120}");
        // Lets any report the monitor posts to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reports.size());
        assertEquals(1, reports.get(0).getType());
        assertEquals("trace-1", reports.get(0).getId());
        JSONObject measured = reports.get(0).getMsg();
        assertEquals(120, measured.getInt("whiteScreen"));
        assertEquals(800, measured.getLong("totalTimings"));
        // The report names the page by the host of its URL.
        assertEquals("127.0.0.1", measured.getString("name"));

        // more than ten pages at once switch monitoring off and report why
        for (int i = 0; i < 10; i++) {
            // The first page is still attached, so after this loop eleven monitored pages are
            // attached at once.
            activity.addContentView(newMonitored(activity, monitor), new android.view.ViewGroup.LayoutParams(10, 10));
        }
        // Exactly one error: monitoring stops once, not once per extra page.
        assertTrue(errors.toString(), errors.size() == 1 && errors.get(0).contains("WebPageMonitor has stopped"));
    }

    @Test
    public void loadTimeIsCountedFromThePageStartNotFromTheAttach() throws Exception {
        List<PerformMessage> reports = new ArrayList<>();
        Monitor monitor = new Monitor(Robolectric.buildActivity(Activity.class).get(), reports::add, error -> { });
        monitor.setIdGeneratorCallback(() -> "trace-2");
        monitor.setPerfLogProbability(1);
        // The wrapped client does nothing, so the page-start and page-finish callbacks seen come
        // only from the monitor's wrapper, called directly below.
        MyWebViewManager.MyWebViewClient client = monitor.monitoredWebViewClient(new MyWebViewManager.MyWebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a page whose load has reached 100%
        WebView page = new WebView(activity) {
            @Override
            public int getProgress() {
                return 100;
            }
        };
        page.addOnAttachStateChangeListener(monitor.getAttachStateListener());
        activity.setContentView(page);
        page.loadUrl("http://127.0.0.1/news/2");
        // the page starts a while after it was attached (1.5 s by the wall clock the monitor
        // reads) and takes 0.2 s to load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1500);
        client.onPageStarted(page, "http://127.0.0.1/news/2", null);
        // This 200 ms between start and finish is the lower bound of the load-time check.
        Thread.sleep(200);
        client.onPageFinished(page, "http://127.0.0.1/news/2");
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"dnsTime\":3,\"whiteScreen\":120}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reports.size());
        long loadTime = reports.get(0).getMsg().getLong("totalTimings");
        // Counted from the attach, the time would be at least 1500 + 200 = 1700 ms. Staying under
        // 1500 shows the attach-to-start gap is left out.
        assertTrue("load time " + loadTime, loadTime >= 200 && loadTime < 1500);
    }

    private static WebView newMonitored(Activity activity, Monitor monitor) {
        WebView view = new WebView(activity);
        view.addOnAttachStateChangeListener(monitor.getAttachStateListener());
        return view;
    }
}
