/*
 * Runs each monitoring plugin end to end against a MonitorTestServer: the monitor is started with
 * one plugin, the app under Robolectric produces the data, and the test waits for the matching
 * upload and reads it back. Error logs and metrics arrive encrypted and are read through
 * awaitUpload, while block logs and online events are plain JSON read through await. Several jobs
 * flush only when the app goes to the background, which activity.pause().stop() followed by
 * toBackground brings about.
 */
package com.evtanix.android.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.Printer;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import com.evtanix.android.monitor.block.HXBlockMonitorPlugin;
import com.evtanix.android.monitor.block.api.BlockPluginLaunchConfig;
import com.evtanix.android.monitor.customize.HXEventMonitor;
import com.evtanix.android.monitor.customize.HXEventMonitorPlugin;
import com.evtanix.android.monitor.customize.monitor.data.factory.DataMonitorBuilder;
import com.evtanix.android.monitor.http.HXHttpMonitorPlugin;
import com.evtanix.android.monitor.launch.HXLaunchCostUtil;
import com.evtanix.android.monitor.online.HXOnlineNumberMonitorPlugin;
import com.evtanix.android.monitor.uploads.UploadServiceManager;
import com.evtanix.android.monitor.web.HXWebMonitorPlugin;
import com.evtanix.android.monitor.web.IWebMonitor;
import com.evtanix.yuqing.http.HttpExecutor;
import com.evtanix.yuqing.utils.monitor.PageLoadRecorder;
import com.evtanix.yuqing.utils.monitor.PageLoadReporter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each monitoring job, from the monitor's start (as MonitorInitializer builds it) to its upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    private MonitorTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test gives each test its own key pair, port and request record;
        // tearDown stops it so no port stays open.
        server = new MonitorTestServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainThreadBlockIsWrittenWithItsStackAndUploadedInTheBackground() throws Exception {
        HXBlockMonitorPlugin plugin = new HXBlockMonitorPlugin(new BlockPluginLaunchConfig(Boolean.FALSE));
        server.startMonitor(app, plugin);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        // Robolectric's main looper skips the message printer, so call it as Looper.loop does.
        Printer printer = plugin.getLooperPrinter();
        // The two lines follow the format Looper.loop logs around each message, so the plugin
        // times the work between them as one message.
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 0");
        slowWork();
        printer.println("<<<<< Finished to Handler (android.os.Handler) {1} null");
        // Real time for the plugin's threads to handle the finished message before the app is sent
        // to the background.
        Thread.sleep(500);
        activity.pause().stop();
        toBackground();

        // Block logs arrive as plain JSON, and their app id carries a block_ prefix before the
        // yuqing-test set in startMonitor.
        List<MonitorTestServer.Received> uploads = server.await("/apm/api/v1/hung_log", 1, 10000);
        assertEquals(1, uploads.size());
        JSONObject body = new JSONObject(uploads.get(0).body);
        assertEquals("block_yuqing-test", body.getString("appId"));
        String content = body.getString("content");
        java.util.regex.Matcher cost = java.util.regex.Pattern.compile("\"hang_cost_time\":(\\d+)").matcher(content);
        // 1 600 ms is what slowWork spends (8 × 200 ms), and the sampled stack must name slowWork.
        assertTrue(content, cost.find() && Long.parseLong(cost.group(1)) >= 1600);
        assertTrue(content, content.contains("slowWork"));
    }

    /** The monitor's delayed work (background flush, block upload) runs as the app's clock moves on. */
    private static void toBackground() throws InterruptedException {
        // Twenty rounds: each sleeps 50 ms of real time so worker threads run, then runs the main
        // looper's messages due within the next 100 ms; in all the looper moves 2 s forward in
        // about 1 s of real time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** 1.6 s on the main thread; the test's clock moves with it so the stack sampler runs. */
    private static void slowWork() throws InterruptedException {
        // Real time and SystemClock advance together, 200 ms per step, so both the measured
        // duration and the sampler's schedule see 1 600 ms.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(200);
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        }
    }

    @Test
    public void okHttpCallsAreClassifiedAggregatedAndUploaded() throws Exception {
        server.startMonitor(app, new HXHttpMonitorPlugin());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The app's client, built as YqCommonUtils does at start, carries the monitor's listener.
        HttpExecutor.initialize(null);
        OkHttpClient client = HttpExecutor.getOkHttpClient();
        try (Response response = client.newCall(new Request.Builder().url(server.url("/api/ok")).build()).execute()) {
            assertEquals(200, response.code());
        }
        int closedPort;
        // Binding to port 0 picks a free port; closing the socket at once leaves a port nothing
        // listens on, so the next call fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + closedPort + "/api/down").build()).execute();
        } catch (IOException expected) {
            // the failed request is what the monitor records
        }
        // Gives the listener time to record both calls before the flush.
        Thread.sleep(500);

        // Error logs are flushed by hand; the metrics below wait for the background flush instead.
        UploadServiceManager.INSTANCE.getFileUploadService().sendImmediately();
        String errors = server.awaitUpload("/apm/v1/error_log", "message", "apm_http_error_request", 10000);
        assertTrue(errors, errors.contains("TcpConnectFailed"));
        // The successful call is not an error, so only the refused connection is in the error log.
        assertFalse(errors, errors.contains("/api/ok"));

        activity.pause().stop();
        toBackground();
        String metrics = server.awaitUpload("/apm/v1/perf_metric", "metrics", "apm_client_http_request_count", 10000);
        // Both calls, the success and the failure, land in one count.
        assertTrue(metrics, metrics.contains("\"count\":2"));
    }

    @Test
    public void customEventsAndDataMetricsAreUploaded() throws Exception {
        server.startMonitor(app, new HXEventMonitorPlugin());

        // The custom event goes to the error log; the pageload factory builds a histogram metric
        // named home_tc and records 700 in it.
        HXEventMonitor.INSTANCE.onEvent("yuqing-coretraceload", "detail-open", Collections.singletonMap("cost", 1200));
        HXEventMonitor.INSTANCE.getEventFactory("pageload").create(new DataMonitorBuilder()
                .setMetricName("home_tc").setBuckets(new int[]{500, 1000, 2000})).record(700);
        // destroy comes before the flushes, and home_tc is then awaited with no move to the
        // background.
        HXEventMonitor.INSTANCE.destroy("pageload");
        Thread.sleep(300);
        // Both upload services are flushed, since the event and the metric are awaited on
        // different paths.
        UploadServiceManager.INSTANCE.getFileUploadService().sendImmediately();
        UploadServiceManager.INSTANCE.getMappedUploadService().sendImmediately();

        server.awaitUpload("/apm/v1/error_log", "message", "detail-open", 10000);
        server.awaitUpload("/apm/v1/perf_metric", "metrics", "home_tc", 10000);
    }

    @Test
    public void webPageLoadCostIsAggregatedAndUploaded() throws Exception {
        HXWebMonitorPlugin plugin = new HXWebMonitorPlugin();
        server.startMonitor(app, plugin);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // As WebMonitorInitializer.attachWebViewClient joins a WebView of the app.
        // Robolectric's WebView loads nothing; this one reports its page as loaded.
        WebView webView = new WebView(controller.get()) {
            @Override
            public int getProgress() {
                return 100;
            }
        };
        IWebMonitor monitor = plugin.initWebPageMonitor("yuqing");
        monitor.addAttachStateListener(webView);
        WebViewClient client = monitor.monitoredWebViewClient(new WebViewClient());
        webView.setWebViewClient(client);
        controller.get().setContentView(webView);
        String url = "https://m.example/company/42";
        webView.loadUrl(url);

        // The callbacks are driven by hand; 300 ms of real time and 1.5 s of looper time pass
        // between start and finish so the load has a measurable cost.
        client.onPageStarted(webView, url, null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        client.onPageFinished(webView, url);
        // Runs the monitor's delayed work after the finish while the app is still in the
        // foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().stop();
        toBackground();

        String metrics = server.awaitUpload("/apm/v1/perf_metric", "metrics", "apm_client_web_request_time", 10000);
        assertTrue(metrics, metrics.contains("apm_client_web_request_count"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blankPageWithASmallLogoIsJudgedWhite() throws Exception {
        HXWebMonitorPlugin plugin = new HXWebMonitorPlugin();
        server.startMonitor(app, plugin);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // A blank page whose only content is a small logo in its top-left corner.
        WebView webView = new WebView(controller.get()) {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                paint.setColor(Color.BLUE);
                // The logo covers 40 × 40 = 1 600 of the 320 × 400 = 128 000 pixels, about 1.25 %,
                // so the page still counts as white.
                canvas.drawRect(0, 0, 40, 40, paint);
            }
        };
        // Robolectric lays no WebView out; this gives it the size a window would.
        webView.setRight(320);
        webView.setBottom(400);

        assertTrue(plugin.initWebPageMonitor("yuqing").isWhiteScreen(webView, "https://m.example/blank"));
    }

    @Test
    public void launchStagesAreReportedAsOneLaunchEvent() throws Exception {
        server.startMonitor(app, new HXEventMonitorPlugin());
        // The calls bracket 50 ms of launch work and end with the post-launch stage; one launch
        // event is expected for them all.
        HXLaunchCostUtil.INSTANCE.onApplicationStart("yuqing");
        Thread.sleep(50);
        HXLaunchCostUtil.INSTANCE.onApplicationFinished("yuqing");
        HXLaunchCostUtil.INSTANCE.onPostLaunchCost("yuqing");
        // Real time for the event to reach the upload file before the flush.
        Thread.sleep(300);
        UploadServiceManager.INSTANCE.getFileUploadService().sendImmediately();

        String errors = server.awaitUpload("/apm/v1/error_log", "message", "\"module\":\"launch\"", 10000);
        assertTrue(errors, errors.contains("\"event_id\":\"launch\""));
    }

    @Test
    public void searchPageLoadTraceIsReportedOnceComplete() throws Exception {
        server.startMonitor(app, new HXEventMonitorPlugin());
        // home_page times are recorded too, but only the search trace is awaited.
        PageLoadRecorder.recordPageTime("home_page", "pageCreatedTime");
        PageLoadRecorder.recordPageTime("home_page", "pageIntentTime");
        for (String key : new String[]{"pageCreatedTime", "pageRequestTime", "pageRequestedTime"}) {
            Thread.sleep(20);
            PageLoadRecorder.recordPageTime("search_enterprise_page", key);
        }
        // Reported before pageContentLoadedTime exists, so the trace is incomplete and this call
        // must add nothing to the upload.
        PageLoadReporter.reportSearchTrace();
        Thread.sleep(20);
        PageLoadRecorder.recordPageTime("search_enterprise_page", "pageContentLoadedTime");
        PageLoadReporter.reportSearchTrace();
        Thread.sleep(300);
        UploadServiceManager.INSTANCE.getFileUploadService().sendImmediately();

        String errors = server.awaitUpload("/apm/v1/error_log", "message", "search-trace", 10000);
        // split with limit -1 keeps trailing empty parts, so parts minus one counts each
        // occurrence: a text holding search-trace once splits in two.
        assertEquals(errors, 1, errors.split("search-trace", -1).length - 1);
        assertTrue(errors, errors.contains("\"searchCost\""));
    }

    @Test
    public void onlineAndOfflineAreReportedAsTheAppComesAndGoes() throws Exception {
        server.startMonitor(app, new HXOnlineNumberMonitorPlugin());
        // Starting an activity brings the app online and stopping it, with the clock moved on,
        // sends it offline; both events are plain JSON, in that order.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        toBackground();

        List<MonitorTestServer.Received> events = server.await("/apm/v1/online_event", 2, 10000);
        assertEquals(2, events.size());
        assertEquals("online", new JSONObject(events.get(0).body).getString("event_id"));
        assertEquals("offline", new JSONObject(events.get(1).body).getString("event_id"));
    }
}
