/*
 * Runs ElkLoggerService end to end against a small HTTP server on the loopback address, so real
 * uploads can be seen. startServer records each request to /trace as its query string, a newline
 * and the body, gunzipping the body first when the query has isZip=1, and the test thread waits on
 * that queue with a timeout. service builds the logger with a 400 ms retry delay and a one-minute
 * upload schedule. The tests cover a full cache sent and its file removed, a failed upload
 * retried, a cache file from an earlier run sent zipped, and a deleted cache emptying.
 */
package com.zenvivo.android.b2c.tools.loggerupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenvivo.android.b2c.tools.loggerupload.cache.BusinessFileLogCache;
import com.zenvivo.android.b2c.tools.loggerupload.configs.ElkServiceConfig;
import com.zenvivo.android.b2c.tools.loggerupload.configs.TextAppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.logmessage.BusinessLogMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class ElkLoggerServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled on the server's thread and read by the test with poll, which returns null if nothing
     * arrives in time.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;

    private void startServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/trace", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getQuery().contains("isZip=1")) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            received.add(exchange.getRequestURI().getQuery() + "\n" + new String(body, StandardCharsets.UTF_8));
            // Every request is answered 200 with status_code 0, whatever it carried.
            byte[] answer = "{\"status_code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Stops with no grace period; tests that never start a server leave it null.
            server.stop(0);
        }
    }

    private ElkLoggerService service(int port, File cacheDir, int maxSize) {
        ElkServiceConfig config = new ElkServiceConfig();
        config.setAppId("app-1");
        config.setCacheDir(cacheDir.getAbsolutePath());
        config.setServerUrl("http://127.0.0.1:" + port + "/trace");
        // Three retries 400 ms apart; the retry test starts its server inside that window.
        config.setReTryCount(3);
        config.setReTryDelay(400);
        config.setUploadScheduleTime(60 * 1000);
        // The callers pass 2 and 1 so their pushes fill the cache, and 50 to leave room for the
        // three stored lines.
        config.setLogCacheMaxSize(maxSize);
        config.setZipMixCount(2);
        config.setLogCacheMaxFileSize(50);
        return new ElkLoggerService.Builder().setElkServiceConfig(config).setAppInfoConfig(new TextAppInfoConfig()).build();
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed again so the server can
        // bind it later.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void fullCacheIsUploadedAsOneBatchAndItsFileDeleted() throws Exception {
        int port = freePort();
        startServer(port);
        File dir = folder.newFolder("elk");
        ElkLoggerService service = service(port, dir, 2);
        service.start();
        service.push(BusinessLogMessage.build("DEBUG", "login", "", "first"));
        service.push(BusinessLogMessage.build("DEBUG", "login", "", "second"));

        // Both messages arrive in one request, not zipped; a timeout yields null and fails the
        // check.
        String batch = received.poll(10, TimeUnit.SECONDS);
        assertTrue(batch, batch.startsWith("appId=app-1&isZip=0\n"));
        assertTrue(batch, batch.contains("first") && batch.contains("second"));
        // Deletion follows the upload on another thread, so the folder is polled for up to 5
        // seconds (50 × 100 ms).
        for (int i = 0; i < 50 && dir.listFiles().length > 0; i++) {
            Thread.sleep(100);
        }
        // the uploaded file is deleted; the fresh cache that took over writes no file before its first message
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void uploadFailingOnTheNetworkIsRetried() throws Exception {
        int port = freePort();
        // No server listens on port yet, so the first upload fails on the network.
        ElkLoggerService service = service(port, folder.newFolder("elk"), 1);
        service.start();
        service.push(BusinessLogMessage.build("DEBUG", "pay", "", "retried"));
        // 300 ms is shorter than the 400 ms retry delay, so the server is up before the retry
        // runs.
        Thread.sleep(300);
        startServer(port);
        // the retry waits on the scheduler's clock, which Robolectric moves by hand
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));

        String batch = received.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(batch), batch != null && batch.contains("retried"));
    }

    @Test
    public void cacheLeftByAnEarlierRunIsReadBackAndSentZipped() throws Exception {
        int port = freePort();
        startServer(port);
        File dir = folder.newFolder("elk");
        // A cache file in the folder, named by a number and holding one message content per line.
        try (FileWriter writer = new FileWriter(new File(dir, "1700000000000"))) {
            for (String content : new String[]{"one", "two", "three"}) {
                writer.write(BusinessLogMessage.build("DEBUG", "search", "", content).getLogMessageContent() + "\n");
            }
        }
        ElkLoggerService service = service(port, dir, 50);
        service.start();
        // startUploadCached(0) sends the leftover file; with three messages the batch arrives with
        // isZip=1, where the two-message batch of the first test came with isZip=0.
        service.startUploadCached(0);

        String batch = received.poll(10, TimeUnit.SECONDS);
        assertTrue(batch, batch.startsWith("appId=app-1&isZip=1\n"));
        assertTrue(batch, batch.contains("one") && batch.contains("two") && batch.contains("three"));
    }

    @Test
    public void deletedCacheHoldsNoMessages() throws Exception {
        BusinessFileLogCache cache = new BusinessFileLogCache(new File(folder.newFolder("elk"), "1700000000000"));
        cache.saveLogMessage(BusinessLogMessage.build("DEBUG", "login", "", "first"));
        // delete empties what the cache reports, not only its file: size and message list are both
        // empty afterwards.
        cache.delete();

        assertEquals(0, cache.getSize());
        assertTrue(cache.getLogMessages().isEmpty());
    }
}
