package com.zenvivo.event_capture_api.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cbas.api.event.EventAction;
import cbas.core.CbasInitializer;
import cbas.sdk.api.CbasConfigBuilder;
import cbas.sdk.api.model.CbasEvent;

@RunWith(RobolectricTestRunner.class)
public class HxCbasAgentProviderTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private final LinkedBlockingQueue<JsonArray> batches = new LinkedBlockingQueue<>();
    private HttpServer server;

    private static String answer(String path, String body) throws Exception {
        switch (path) {
            case "/spider/api/v1/access_token":
                return "{\"code\":0,\"data\":{\"accessToken\":\"tok\",\"configVersion\":\"v2\"}}";
            case "/spider/api/v1/report/track_config":
                // the key is sent Base64 with a filler character after each one
                String ak = Base64.encodeToString(KEY, Base64.NO_WRAP).replaceAll("(.)", "$1#");
                return "{\"code\":0,\"data\":{\"configVersion\":\"v2\",\"batchSize\":2,\"bufferS\":0,\"ak\":\"" + ak + "\"}}";
            default:
                return null;
        }
    }

    private void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            String reply;
            try {
                reply = answer(path, body);
                if (reply == null) {
                    byte[] sealed = Base64.decode(JsonParser.parseString(body).getAsJsonObject().get("data").getAsString(), Base64.NO_WRAP);
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 16)));
                    byte[] packed = cipher.doFinal(sealed, 16, sealed.length - 16);
                    byte[] json = org.iq80.snappy.Snappy.uncompress(packed, 0, packed.length);
                    batches.add(JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray());
                    reply = "{\"code\":0}";
                }
            } catch (Exception e) {
                reply = "{\"code\":40005}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void eventsAreStoredThenSentAsOneEncryptedBatchAndRemoved() throws Exception {
        startServer();
        int type = HxCbasAgentProvider.INSTANCE.init(new CbasConfigBuilder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setServerUrl("http://127.0.0.1:" + server.getAddress().getPort())
                .setAppKey("app-key")
                .build());
        assertTrue(type > 0);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tabName", "home");
        HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "yq_home_search", EventAction.CLICK, params, false));
        HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "yq_home_banner", EventAction.SHOW, new LinkedHashMap<>(), false));

        JsonArray batch = batches.poll(15, TimeUnit.SECONDS);
        assertNotNull("no batch uploaded", batch);
        assertEquals(2, batch.size());
        String text = batch.toString();
        assertTrue(text, text.contains("yq_home_search") && text.contains("yq_home_banner") && text.contains("home"));
        JsonObject first = batch.get(0).getAsJsonObject();
        assertEquals(first.toString(), "android", first.get("platform").getAsString());

        // Room refuses the main thread
        Callable<Integer> stored = () -> CbasInitializer.INSTANCE.getDbHelper().queryEntities(System.currentTimeMillis(), type, 10).size();
        ExecutorService reader = Executors.newSingleThreadExecutor();
        for (int i = 0; i < 50 && reader.submit(stored).get() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, (int) reader.submit(stored).get());
    }
}
