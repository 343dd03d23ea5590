/*
 * Stand-in for the device-passport server, served by StandInServer on /api/v1/device/fingerprint:
 * the passport of a device is the SHA-256 of the app id, slot and the device description it posts,
 * so one device keeps its passport. Answers {"code":0,"msg":"success","data":{"passport":...}};
 * code 40001 when the app id or the device is missing. Counts the requests it answered.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

public final class PassportEndpoint {
    /** Passport requests answered so far. */
    public static final AtomicInteger REQUESTS = new AtomicInteger();

    private PassportEndpoint() {
    }

    static void attach(HttpServer server) {
        server.createContext("/api/v1/device/fingerprint", PassportEndpoint::fingerprint);
    }

    private static void fingerprint(HttpExchange exchange) throws IOException {
        REQUESTS.incrementAndGet();
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (!request.has("appId") || !request.has("device")) {
            answer.addProperty("code", 40001);
            answer.addProperty("msg", "appId and device are required");
        } else {
            String seed = request.get("appId").getAsString() + "|" + request.get("slot") + "|" + request.get("device");
            JsonObject data = new JsonObject();
            data.addProperty("passport", sha256(seed));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "success");
            answer.add("data", data);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
