/*
 * Stand-in for the log and analytics collectors, served by StandInServer on its own paths:
 * - /trace: the ELK log endpoint (query appId, isZip; a gzip body when isZip=1); keeps each line.
 * - /spider/api/v1/access_token, /spider/api/v1/report/track_config: the analytics collector hands
 *   out an access token, then a config with a fresh AES key per token;
 * - /spider/api/v1/report/track_info: opens a batch (Base64, AES/CBC with the IV first, Snappy) with
 *   that key and keeps its events.
 * The collector answers {"code":0,"data":...}: 40002 for an unknown token, 40005 for a batch that
 * does not open.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LogCollector {
    /** Log lines received on /trace, oldest first. */
    public static final List<String> LOG_LINES = new CopyOnWriteArrayList<>();
    /** Analytics events received in batches, oldest first. */
    public static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> KEYS = new ConcurrentHashMap<>();
    private static final String CONFIG_VERSION = "1";

    private LogCollector() {
    }

    static void attach(HttpServer server) {
        server.createContext("/trace", LogCollector::trace);
        server.createContext("/spider/api/v1/", LogCollector::collector);
    }

    private static void trace(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.contains("isZip=1")) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty()) {
                LOG_LINES.add(line);
            }
        }
        reply(exchange, "{\"status_code\":0,\"status_msg\":\"success\"}");
    }

    private static void collector(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        String token = request.has("accessToken") ? request.get("accessToken").getAsString() : null;
        switch (exchange.getRequestURI().getPath()) {
            case "/spider/api/v1/access_token":
                String newToken = "tok-" + UUID.randomUUID();
                KEYS.put(newToken, new byte[0]);
                data.addProperty("accessToken", newToken);
                data.addProperty("configVersion", CONFIG_VERSION);
                answer.addProperty("code", 0);
                break;
            case "/spider/api/v1/report/track_config":
                if (token == null || !KEYS.containsKey(token)) {
                    answer.addProperty("code", 40002);
                    break;
                }
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                KEYS.put(token, key);
                data.addProperty("configVersion", CONFIG_VERSION);
                data.addProperty("batchSize", 20);
                data.addProperty("bufferS", 30);
                // each character of the Base64 key is followed by a filler the client drops
                data.addProperty("ak", Base64.getEncoder().encodeToString(key).replaceAll("(.)", "$1*"));
                answer.addProperty("code", 0);
                break;
            case "/spider/api/v1/report/track_info":
                byte[] batchKey = token == null ? null : KEYS.get(token);
                if (batchKey == null) {
                    answer.addProperty("code", 40002);
                    break;
                }
                try {
                    for (JsonElement event : open(request.get("data").getAsString(), batchKey)) {
                        EVENTS.add(event.getAsJsonObject());
                    }
                    answer.addProperty("code", 0);
                } catch (Exception e) {
                    answer.addProperty("code", 40005);
                }
                break;
            default:
                answer.addProperty("code", 404);
        }
        answer.add("data", data);
        reply(exchange, answer.toString());
    }

    private static JsonArray open(String sealedText, byte[] key) throws Exception {
        byte[] sealed = Base64.getDecoder().decode(sealedText);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 16)));
        byte[] packed = cipher.doFinal(sealed, 16, sealed.length - 16);
        byte[] json = org.iq80.snappy.Snappy.uncompress(packed, 0, packed.length);
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
