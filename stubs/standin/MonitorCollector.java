/*
 * Stand-in for the monitor SDK's server (the APM host and the block-log host), served by
 * StandInServer under /apm/:
 * - GET /apm/v1/get_switch_config: main switch on, every module's gather bit set;
 * - GET /apm/v1/get_threshold_config: the app's own default strategy (src/main/assets/default_apm_switch.json);
 * - POST /apm/v1/base_info, perf_metric, error_log, online_event and /apm/api/v1/hung_log: keeps
 *   each body (encrypted as the app sends it) by path.
 * Answers use the monitor's envelope {"status_code":0,"status_msg":"success","data":...}; the
 * block-log host also reads "code":0.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MonitorCollector {
    /** Bodies received per upload path, oldest first. */
    public static final Map<String, List<String>> UPLOADS = new ConcurrentHashMap<>();
    private static final String STRATEGY_FILE = "src/main/assets/default_apm_switch.json";

    private MonitorCollector() {
    }

    static void attach(HttpServer server) {
        server.createContext("/apm/", MonitorCollector::serve);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String data = null;
        if (path.equals("/apm/v1/get_switch_config")) {
            data = "{\"main_switch\":1,\"gather_switch\":63}";
        } else if (path.equals("/apm/v1/get_threshold_config")) {
            data = new String(Files.readAllBytes(Paths.get(STRATEGY_FILE)), StandardCharsets.UTF_8);
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            UPLOADS.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(body);
        }
        byte[] out = ("{\"status_code\":0,\"code\":0,\"status_msg\":\"success\""
                + (data == null ? "" : ",\"data\":" + data) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
