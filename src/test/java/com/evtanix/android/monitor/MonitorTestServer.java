/*
 * Serves every path of an in-process HTTP server on a loopback port, records each request and
 * answers with the monitor's success envelope, optionally carrying a per-path data answer. Tests
 * shape its behavior through answer, delay and dropFirst before startMonitor, which points the
 * monitor's URLs here and gives it the public half of a key pair made per server. await and
 * requests read the shared record under its lock, and decrypt and awaitUpload undo the upload
 * encryption with the private key so tests can read the uploaded text.
 */
package com.evtanix.android.monitor;

import android.app.Application;
import android.util.Base64;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin;
import com.evtanix.android.monitor.strategy.config.HXUploadEncryptConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A tiny monitor server for the tests: records every request by path and answers with the monitor
 * envelope. It also starts the monitor the way MonitorInitializer does, with uploads encrypted for
 * a key pair the test holds, so the tests can read what was uploaded.
 */
final class MonitorTestServer {
    /**
     * One recorded request: path, raw query (null when the URL has none) and the body read as
     * UTF-8.
     */
    static final class Received {
        final String path;
        final String query;
        final String body;

        Received(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    /**
     * Guarded by its own monitor: the server thread appends and notifies, test threads copy and
     * wait.
     */
    private final List<Received> received = new ArrayList<>();
    /**
     * Concurrent maps, since the test thread writes them while the server's thread reads them.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Requests to drop (closing the connection) before answering, per path. */
    final Map<String, AtomicInteger> dropFirst = new ConcurrentHashMap<>();
    /** Milliseconds to wait before answering, per path. */
    final Map<String, Long> delay = new ConcurrentHashMap<>();
    /**
     * Made per server, so uploads from one test decrypt only with that test's key.
     */
    private final KeyPair keyPair;

    MonitorTestServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        // Port 0 lets the system choose a free port, which url reads back; the root context
        // catches every path.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        // Every test gets main_switch 1 and gather_switch 63 unless it calls answer for this path
        // first.
        answers.put("/apm/v1/get_switch_config", "{\"main_switch\":1,\"gather_switch\":63}");
    }

    /**
     * data is spliced unquoted into the envelope, so it must already be JSON text.
     */
    void answer(String path, String data) {
        answers.put(path, data);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The body is read before any drop, so the request has been fully received when the
        // connection closes.
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        AtomicInteger drop = dropFirst.get(path);
        // getAndDecrement keeps counting below zero; only the first n requests see a value above
        // zero and are dropped, and dropped requests are not recorded.
        if (drop != null && drop.getAndDecrement() > 0) {
            exchange.close();
            return;
        }
        // Recorded before the delay, so await sees the request while its answer is still held
        // back.
        synchronized (received) {
            received.add(new Received(path, exchange.getRequestURI().getRawQuery(), body));
            received.notifyAll();
        }
        try {
            Thread.sleep(delay.getOrDefault(path, 0L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String data = answers.get(path);
        // Example: answer("/x", "[1]") gives
        // {"status_code":0,"code":0,"status_msg":"success","data":[1]}; a path with no answer gets
        // the envelope without data.
        byte[] out = ("{\"status_code\":0,\"code\":0,\"status_msg\":\"success\"" + (data == null ? "" : ",\"data\":" + data) + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Waits until count requests to path have arrived and returns them. */
    List<Received> await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                List<Received> result = requests(path);
                long left = end - System.currentTimeMillis();
                // Returns what has arrived when time runs out, which may be fewer than count;
                // callers check the size.
                if (result.size() >= count || left <= 0) {
                    return result;
                }
                // left is positive here, which matters because wait(0) would wait without limit;
                // wait releases the lock so serve can add and notify.
                received.wait(left);
            }
        }
    }

    /**
     * A copy taken under the lock, in arrival order, so callers can iterate while requests keep
     * arriving.
     */
    List<Received> requests(String path) {
        List<Received> result = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    /** The plain text of an encrypted upload (metrics or error logs). */
    String decrypt(Received upload, String contentField) throws Exception {
        JSONObject json = new JSONObject(upload.body);
        // Undoes the upload: the RSA private key unwraps the Base64 a_key into the AES key, which
        // also serves as the CBC IV, then the content field is Base64-decoded, decrypted and
        // gunzipped.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.decode(json.getString("a_key"), Base64.DEFAULT));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
        byte[] zipped = aes.doFinal(Base64.decode(json.getString(contentField), Base64.DEFAULT));
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), StandardCharsets.UTF_8);
    }

    /**
     * Waits until one of the encrypted uploads to path holds needle; returns that upload's text,
     * or fails with all texts seen.
     */
    String awaitUpload(String path, String contentField, String needle, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        List<String> texts = new ArrayList<>();
        // count is one past the uploads already checked, so each await asks for one more upload
        // and every upload is decrypted once; texts that lack needle are kept for the failure
        // message.
        for (int count = 1; System.currentTimeMillis() < end; ) {
            List<Received> uploads = await(path, count, end - System.currentTimeMillis());
            for (; count <= uploads.size(); count++) {
                String text = decrypt(uploads.get(count - 1), contentField);
                if (text.contains(needle)) {
                    return text;
                }
                texts.add(text);
            }
        }
        // Reached when time is up without a match.
        throw new AssertionError("no upload to " + path + " holds " + needle + ": " + texts);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Builds and starts the monitor as MonitorInitializer.setupMonitor does, with its URLs on this
     * server; returns once startAllPlugins has called back.
     */
    HXMonitor startMonitor(Application application, AbstractHXBasePlugin... plugins) throws InterruptedException {
        // The public key goes in as Base64 of its X.509 encoding with key id test-key, so the
        // monitor encrypts for this server's key pair.
        HXUploadEncryptConfig.getInstance().setPubicKey(
                Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP), "test-key");
        // Every endpoint points at this server, so all traffic the tests watch lands in received.
        HXMonitor.Companion.setUrlConfig(new IUrlConfig() {
            @Override
            public String getErrorUploadUrl() {
                return url("/apm/v1/error_log");
            }

            @Override
            public String getMetricUploadUrl() {
                return url("/apm/v1/perf_metric");
            }

            @Override
            public String getBlockFileUploadUrl() {
                return url("/apm/api/v1/hung_log");
            }

            @Override
            public String getBaseInfoUploadUrl() {
                return url("/apm/v1/base_info");
            }

            @Override
            public String getStrategyConfigUrl() {
                return url("/apm/v1/get_threshold_config");
            }

            @Override
            public String getSwitchConfigUrl() {
                return url("/apm/v1/get_switch_config");
            }

            @Override
            public String getOnlineNumberUrl() {
                return url("/apm/v1/online_event");
            }

            @Override
            public String getElkUploadUrl() {
                return url("/trace");
            }
        });
        HXMonitor.Builder builder = new HXMonitor.Builder(application);
        // Fixed identity for the uploads: app id yuqing-test, user user-1, device device-1.
        builder.setAppId("yuqing-test");
        builder.hostParameter(new IMonitorAppConfig() {
            @Override
            public String getUserId() {
                return "user-1";
            }

            @Override
            public String getDeviceCode() {
                return "device-1";
            }
        });
        for (AbstractHXBasePlugin plugin : plugins) {
            builder.plugin(plugin);
        }
        HXMonitor monitor = builder.build();
        CountDownLatch started = new CountDownLatch(1);
        monitor.startAllPlugins(code -> started.countDown());
        // Waits at most 10 s for the callback; if it never comes, the monitor is returned anyway.
        started.await(10, TimeUnit.SECONDS);
        return monitor;
    }
}
