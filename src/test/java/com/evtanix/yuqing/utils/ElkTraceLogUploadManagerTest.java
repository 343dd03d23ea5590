package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evtanix.yuqing.MainApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class ElkTraceLogUploadManagerTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("yuqing.server");
    }

    @Test
    public void traceLogsPushedAfterTheAppStartsItsSdksReachTheLogEndpoint() throws Exception {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/trace", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getQuery().contains("isZip=1")) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            received.add(new String(body, StandardCharsets.UTF_8));
            byte[] answer = "{\"status_code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("yuqing.server", "http://127.0.0.1:" + server.getAddress().getPort());

        ((MainApplication) RuntimeEnvironment.getApplication()).initSdks();
        // a full cache (50 messages) is uploaded at once
        for (int i = 0; i < 50; i++) {
            ElkTraceLogUploadManager.pushTraceLog("page_open", "id-" + i, "{\"cost\":" + i + "}");
        }

        String batch = received.poll(15, TimeUnit.SECONDS);
        assertNotNull("nothing uploaded", batch);
        assertTrue(batch, batch.contains("page_open") && batch.contains("id-49") && batch.contains("STATS"));
    }
}
