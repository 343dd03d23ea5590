/*
 * Exercises HttpServiceImpl end to end against a local HttpServer: GET and JSON POST encoding, app
 * headers, multipart upload, file download, server-sent events, status and HTTP error mapping,
 * per-request timeouts and cancellation. Each request's method, query, body and chosen headers
 * land in the shared seen map, which the tests read once a callback has fired. Requests go through
 * CallbackForwarder to a Recorder, and waitFor idles the main looper until a result flag is set,
 * since results are delivered there. setUp points ServerEnv at the server and registers the
 * service; tearDown undoes both.
 */
package com.evtanix.yuqing.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.handler.CallbackForwarder;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.http.impl.HttpServiceImpl;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.log.LogSaver;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.logging.LogApplication;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.service.header.HeaderProvider;
import com.sun.net.httpserver.HttpServer;

import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceImplTest {

    /** Keeps the request log in memory; the app's file writer is LogApplication's business. */
    static class MemoryLogSaver implements LogSaver {
        /**
         * Collects every write, so the request log stays in memory; the other LogSaver methods do
         * nothing or report no file and no pending logs.
         */
        final StringBuilder text = new StringBuilder();

        @Override public void write(String content) { text.append(content); }
        @Override public void setAutoFlush(boolean b) { }
        @Override public String getFilePath() { return null; }
        @Override public boolean hasPendingLogs() { return false; }
        @Override public void writeDirect(String line) { }
        @Override public void flush() { }
    }

    private HttpServer server;
    /**
     * Holds only the latest request's details, because each request overwrites the same keys.
     */
    private final Map<String, String> seen = new LinkedHashMap<>();

    /** Answers: what the request carried, as a JSON envelope; /fail with an error status; /boom 500. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's thread, so its writes take the map's lock.
            synchronized (seen) {
                seen.put("method", exchange.getRequestMethod());
                seen.put("query", exchange.getRequestURI().getRawQuery());
                seen.put("body", body);
                seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                seen.put("version", exchange.getRequestHeaders().getFirst("hs-version"));
                seen.put("sign", exchange.getRequestHeaders().getFirst("hs-sign"));
            }
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/ai_search/sse")) {
                // Echoes the decoded query as a text event and then sends a [DONE] event, so the
                // stream test can check that the parameters arrived in the query.
                byte[] events = ("data: {\"text\":\"" + exchange.getRequestURI().getQuery() + "\"}\n\n"
                        + "data: [DONE]\n\n").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
                exchange.sendResponseHeaders(200, events.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(events);
                }
                return;
            }
            if (path.endsWith("/files/report")) {
                // The body is fixed text; the application/pdf content type is what the download
                // test expects to become the .pdf extension.
                byte[] pdf = "%PDF-1.4 made-up report".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/pdf");
                exchange.sendResponseHeaders(200, pdf.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(pdf);
                }
                return;
            }
            if (path.endsWith("/slow")) {
                // Holds the reply for two seconds, then falls through to the normal success
                // envelope; the timeout and cancel tests rely on this delay.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                }
            }
            // /boom answers HTTP 500 with a success body, and /fail answers HTTP 200 with
            // status_code 4001, so the two failure paths can be told apart.
            int code = path.endsWith("/boom") ? 500 : 200;
            String reply = path.endsWith("/fail") ? "{\"status_code\":4001,\"status_msg\":\"too often\"}"
                    : "{\"status_code\":0,\"data\":{\"name\":\"Acme\"}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Gives the logging code an application context and an in-memory saver before any request
        // writes to the log.
        LogApplication.appContext = RuntimeEnvironment.getApplication();
        RouterLogger.getInstance().setLogSaver(new MemoryLogSaver());
        System.setProperty(ServerEnv.LOCAL_SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
        HttpClient.rebuildClient(null);
        Logger.getInstance().register(HttpService.class, HttpServiceImpl.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServerEnv.LOCAL_SERVER);
        // Clearing the property before switchEnv(2) puts the hosts back on an env table for later
        // test classes.
        ServerEnv.switchEnv(2);
    }

    static class Recorder implements ResponseCallback {
        boolean started;
        String data;
        int errCode;
        String errMsg;
        /**
         * Set by both onSuccess and onFailure, so a wait on it ends on either result.
         */
        boolean done;

        @Override
        public void onSuccess(String data, JSONObject json) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int errCode, String errMsg, String json) {
            this.errCode = errCode;
            this.errMsg = errMsg;
            done = true;
        }

        @Override
        public void onStart() {
            started = true;
        }
    }

    /**
     * The params map keeps the insertion order org_id, keyword, empty, so the sorted query the GET
     * test expects shows that the service reorders the keys and drops the empty value.
     */
    private Recorder send(boolean post, String path, RequestConfig config) throws InterruptedException {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("org_id", "42");
        params.put("keyword", "acme co");
        params.put("empty", "");
        Recorder recorder = new Recorder();
        HttpService service = Logger.getInstance().getService(HttpService.class);
        String host = ServerEnv.getApiHost() + ServerEnv.getApiPath();
        if (post) {
            service.postAsync(host, path, params, config, new CallbackForwarder(recorder));
        } else {
            service.getAsync(host, path, params, config, new CallbackForwarder(recorder));
        }
        waitFor(() -> recorder.done);
        // The callback must have received onStart by the time a result arrives.
        assertTrue(recorder.started);
        return recorder;
    }

    /** The app's header holder, as the signing code fills it. */
    public static class Headers implements HeaderProvider {
        /**
         * Static, so every Headers instance Logger creates shares the same header map.
         */
        static final Map<String, String> HEADERS = new java.util.HashMap<>();

        @Override public void init(android.app.Application context) { }
        @Override public boolean tryHandleError(int code, String statusMsg) { return false; }
        @Override public Map<String, String> getHeaders() { return HEADERS; }
        @Override public void putHeader(String key, String value) { HEADERS.put(key, value); }
        @Override public void removeHeader(String key) { HEADERS.remove(key); }
    }

    @Test
    public void getSendsSortedNonEmptyQueryAndAppHeadersToTheLocalServerAndDeliversTheBody() throws Exception {
        Logger.getInstance().register(HeaderProvider.class, Headers.class);
        // The hs-sign value is expected to reach the server unchanged as a request header.
        Logger.getInstance().getService(HeaderProvider.class).putHeader("hs-sign", "abc|1.7E9");
        Recorder recorder = send(false, "/enterprise_info/basic", RequestConfig.getDefaultConfig());
        assertEquals("{\"status_code\":0,\"data\":{\"name\":\"Acme\"}}", recorder.data);
        assertEquals("GET", seen.get("method"));
        // Keys come out sorted, the empty param is left out, and the space is sent as %20.
        assertEquals("keyword=acme%20co&org_id=42", seen.get("query"));
        assertNotNull(seen.get("version"));
        // The test sets no hs-version itself, yet expects one that starts with Android-.
        assertTrue(seen.get("version").startsWith("Android-"));
        assertEquals("abc|1.7E9", seen.get("sign"));
    }

    @Test
    public void jsonConfigPostsTheParamsAsAJsonBody() throws Exception {
        // The JSON config is expected to send the params as a JSON body with an application/json
        // content type rather than as a form.
        send(true, "/homepage/all_service", RequestConfig.obtainJsonConfig(false));
        assertEquals("POST", seen.get("method"));
        assertTrue(seen.get("type"), seen.get("type").startsWith("application/json"));
        JSONObject body = new JSONObject(seen.get("body"));
        assertEquals("42", body.getString("org_id"));
        assertEquals("acme co", body.getString("keyword"));
    }

    @Test
    public void uploadSendsTheFileAsAMultipartPartAndDownloadNamesTheFileByItsType() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File avatar = new File(dir, "avatar.txt");
        Files.write(avatar.toPath(), "pixels".getBytes(StandardCharsets.UTF_8));
        Recorder recorder = new Recorder();
        HttpService service = Logger.getInstance().getService(HttpService.class);
        // Uploads the cache file as a multipart part named file alongside the biz field, then
        // waits for either callback.
        service.uploadAsync(ServerEnv.getApiHost(), "/picture/upload", Map.of("biz", "avatar"),
                List.of(new FormFilePart("file").setFile("avatar.txt", "text/plain", avatar)),
                RequestConfig.getMultipartConfig(), new CallbackForwarder(recorder));
        waitFor(() -> recorder.done);
        assertTrue(seen.get("type"), seen.get("type").startsWith("multipart/form-data"));
        assertTrue(seen.get("body"), seen.get("body").contains("filename=\"avatar.txt\""));
        assertTrue(seen.get("body"), seen.get("body").contains("pixels"));

        // One-element arrays let the anonymous callback set results that the test thread reads.
        File[] saved = new File[1];
        boolean[] done = new boolean[1];
        // The call passes report and an empty string; the expected report.pdf shows the extension
        // is taken from the reply's application/pdf type.
        service.download(ServerEnv.getApiHost() + "/files/report", dir.getPath(), "report", "",
                new FileDownloadCallback() {
                    @Override public void onProgress(int progress) { }
                    @Override public void onCancel() { }
                    @Override public void onStart() { }
                    @Override public void onSuccess(File file) { saved[0] = file; done[0] = true; }
                    // A failure also ends the wait, leaving saved empty so the file check fails.
                    @Override public void onFailure(int code, String message, Throwable e) { done[0] = true; }
                });
        waitFor(() -> done[0]);
        assertEquals(new File(dir, "report.pdf"), saved[0]);
        assertEquals("%PDF-1.4 made-up report", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void eventStreamDeliversEachServerEventToTheListener() throws Exception {
        // Copy-on-write, because events arrive on the stream's thread while the test thread reads
        // the list.
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        boolean[] closed = new boolean[1];
        Logger.getInstance().getService(HttpService.class).streamEvents(ServerEnv.getAiHost() + ServerEnv.getApiPath(),
                "/ai_search/sse", Map.of("query", "acme"), RequestConfig.getDefaultConfig(), new EventSourceListener() {
                    @Override
                    public void onEvent(EventSource source, String id, String type, String data) {
                        events.add(data);
                    }

                    @Override
                    public void onClosed(EventSource source) {
                        closed[0] = true;
                    }
                });
        waitFor(() -> closed[0]);
        // The [DONE] line arrives as an ordinary event before onClosed; the first event shows that
        // query=acme was sent in the query string.
        assertEquals(List.of("{\"text\":\"query=acme\"}", "[DONE]"), events);
    }

    /**
     * Polls up to 500 rounds of 10 ms, idling the main looper so posted callbacks run, then fails
     * with no answer if the condition still does not hold.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", condition.getAsBoolean());
    }

    @Test
    public void serverStatusErrorsAndHttpErrorsReachTheCallerAsFailures() throws Exception {
        Recorder status = send(false, "/fail", RequestConfig.getDefaultConfig());
        // The envelope's status_code and status_msg become the failure's code and message.
        assertEquals(4001, status.errCode);
        assertEquals("too often", status.errMsg);

        Recorder http = send(false, "/boom", RequestConfig.getDefaultConfig());
        // An HTTP 500 is expected to come through as code 3, whatever the body says.
        assertEquals(3, http.errCode);
    }

    @Test
    public void aPassportErrorBodyWithoutErrorcodeReachesTheCallerAsAFailure() throws Exception {
        Recorder recorder = new Recorder();
        // Goes through RequestApi to the passport host with an empty map; the /fail envelope has
        // status_code but no errorcode field, and its status still has to reach the callback as a
        // failure.
        RequestApi.getInstance().postWithCallback(ServerEnv.getPassportHost(), "/fail", new LinkedHashMap<>(), recorder);
        waitFor(() -> recorder.done);
        assertEquals(null, recorder.data);
        assertEquals(4001, recorder.errCode);
        assertEquals("too often", recorder.errMsg);
    }

    @Test
    public void aLaterCustomConfigRequestKeepsItsOwnTimeouts() throws Exception {
        // A first custom config with timeouts of 30 is built and dropped; the request then uses
        // one with timeouts of 1.
        RequestConfig.getCustomConfig(true, 30L, 30L, 30L);
        Recorder recorder = send(false, "/slow", RequestConfig.getCustomConfig(true, 1L, 1L, 1L));
        assertEquals(null, recorder.data);
        // Against the two-second /slow reply, the short timeouts must fail the request, which
        // would not happen if the earlier config's values had stuck.
        assertTrue(recorder.errMsg, recorder.errMsg.startsWith("request execute failed"));
    }

    @Test
    public void cancellingARequestInFlightLeavesNoUndeliveredError() throws Exception {
        List<Throwable> undelivered = new java.util.ArrayList<>();
        // Collects errors that RxJava cannot deliver to a subscriber, instead of handing them to
        // RxJava's default handling.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            HttpService service = Logger.getInstance().getService(HttpService.class);
            // No params and no callback; the /slow request is still in flight when cancelAll runs
            // half a second later.
            service.getAsync(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/slow", null, RequestConfig.getDefaultConfig(), null);
            Thread.sleep(500);
            service.cancelAll();
            // Gives any late error a second to reach the handler.
            Thread.sleep(1000);
            assertEquals(List.of(), undelivered);
        } finally {
            // Restores RxJava's default error handling for later tests.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }
}
