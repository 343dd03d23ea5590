/*
 * Local stand-in for the app's servers (the hosts of api.ServerEnv: api, user info, jstore, passport).
 * One small HTTP server on loopback that answers from one data file of made-up data
 * (stubs/standin/standin-data.json): real keyword search, filters and paging over its lists, and
 * what the app posts kept in memory. The start command and the tests start it with startLocal(),
 * which publishes its address in the system property "yuqing.server" that the app reads for its hosts.
 * Answers use the app's envelope {"status_code":0,"status_msg":"success","data":...}; a handler whose
 * answer already holds "status_code" (endpoints with top-level fields) is sent as it is.
 * Each path has one handler: parts add theirs with handle(path, handler) in registerHandlers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    /** System property holding the server's base URL, e.g. http://127.0.0.1:43210 */
    public static final String HOST_PROPERTY = "yuqing.server";
    /** System property naming another data file; the default is stubs/standin/standin-data.json */
    public static final String DATA_PROPERTY = "yuqing.server.data";
    /** The path prefix of env 0's user-info host, answered as the paths without it. */
    static final String MOCK_PREFIX = "/yapi/mock/2068";

    public interface Handler {
        /** Returns the envelope's data, or throws ServerError for a failure answer. */
        JsonElement handle(Request request);
    }

    public static final class ServerError extends RuntimeException {
        final int code;

        public ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static StandInServer running;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final HttpServer server;

    private StandInServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        registerHandlers();
        server.start();
    }

    /** Starts the one server of this process (once) and publishes its address in HOST_PROPERTY. */
    public static synchronized StandInServer startLocal() {
        if (running == null) {
            String file = System.getProperty(DATA_PROPERTY, "stubs/standin/standin-data.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                running = new StandInServer(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start: " + e, e);
            }
            System.setProperty(HOST_PROPERTY, running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** Each user's notification switches (by userid; "" for no one signed in), copied from the data's "switches" at its first use. */
    private final Map<String, JsonObject> userSwitches = new ConcurrentHashMap<>();

    /** The notification switches of that user ("" for no one signed in). */
    public JsonObject switches(String userId) {
        return userSwitches.computeIfAbsent(userId, user -> object("switches").deepCopy());
    }

    private void registerHandlers() {
        // log upload and analytics collectors
        LogCollector.attach(server);
        PassportEndpoint.attach(server);
        // monitor SDK: switch and strategy config, metric, error-log, online and block uploads
        MonitorCollector.attach(server);
        // uploads, document requests and the AI search stream (web part)
        WebEndpoints.attach(this, server);
        // signed requests: the server clock that ServerTimeSyncer reads once (seconds)
        handle("/servertime", r -> {
            JsonObject time = new JsonObject();
            time.addProperty("timestamp", System.currentTimeMillis() / 1000.0);
            return time;
        });
        // app start: update check and config switches
        handle("/jstore/V1/appinfo/checkUpdate", r -> object("update"));
        handle("/open/app/v1/config/switch/batch/get_config", this::batchSwitches);
        handle("/open/app/v1/config/module_switch/detail", this::moduleSwitches);
        // its popup pictures (paths /static/... in the config's content) are at this server
        handle("/open/member_center/v1/config/module_config/detail", r -> JsonParser.parseString(
                object("app_config").toString().replace("\\\"/static/", "\\\"" + baseUrl() + "/static/")));
        // home tab: header, dynamic feed, flash news
        handle("/open/app/v1/homepage/header", r -> object("home_header"));
        handle("/open/app/v1/homepage/dynamic", r -> page(list("dynamics"), r, "page", "page_size"));
        handle("/open/app/v1/homepage/flash_news", r -> page(
                filter(search(list("news"), r.param("keyword", null), "title", "digest"), "import_level", r.param("import_level", null)),
                r, "page", "page_size"));
        // service tab
        handle("/open/app/v1/homepage/all_service", r -> object("services"));
        // mine tab: the signed-in user
        handle("/myWealth/api/v1/user/info/nickname", r -> userInfo(r));
        handle("/myWealth/api/v1/user/info/avatar_url", r -> userInfo(r));
        handle("/open/member_center/v1/member/get_member_info", r -> {
            JsonObject member = user(r).getAsJsonObject("member").deepCopy();
            member.add("user_id", user(r).get("userid"));
            member.add("nickname", user(r).get("nickname"));
            return member;
        });
        // enterprise detail page (enterprise part)
        EnterpriseEndpoints.attach(this, server);
        // home, service and mine tabs (home part)
        HomeEndpoints.attach(this, server);
        // sign-in, identity and follow groups (account part)
        AccountEndpoints.attach(this, server);
        // VIP purchase: purchase config, member popup, payment check and Alipay order (share/pay part)
        PayEndpoints.attach(this);
        // push settings screen: the settings tree and its switch updates (push part)
        PushEndpoints.attach(this);
        // company, person and nearby search, history, filter config and saved conditions (search part)
        SearchEndpoints.attach(this);
        // advanced search conditions, group search and the export quota (search part)
        AdvancedSearchEndpoints.attach(this);
    }

    /** Each switch named in "type" (comma-separated), its channel (show_type) being the name's last part. */
    private JsonArray batchSwitches(Request request) {
        JsonArray result = new JsonArray();
        for (String type : request.param("type", "").split(",")) {
            JsonElement flag = switches(request.param("userid", "")).get(type);
            if (flag != null) {
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                item.addProperty("show_type", type.substring(type.lastIndexOf('_') + 1));
                item.add("flag", flag);
                result.add(item);
            }
        }
        return result;
    }

    /** {"key", "flag"} for each module switch named in "module_types" (comma-separated) that the data holds. */
    private JsonArray moduleSwitches(Request request) {
        JsonArray result = new JsonArray();
        for (String key : request.param("module_types", "").split(",")) {
            JsonElement flag = object("module_switches").get(key);
            if (flag != null) {
                JsonObject item = new JsonObject();
                item.addProperty("key", key);
                item.add("flag", flag);
                result.add(item);
            }
        }
        return result;
    }

    /** The user's name and avatar with top-level fields, as the user-info host answers. */
    private JsonObject userInfo(Request request) {
        JsonObject user = user(request);
        JsonObject info = new JsonObject();
        info.addProperty("status_code", 0);
        info.addProperty("status_msg", "success");
        info.add("url", user.get("avatar_url"));
        info.add("nickname", user.get("nickname"));
        info.add("account", user.get("userid"));
        return info;
    }

    /** The signed-in user (the request's userid) of the data's users. */
    JsonObject user(Request request) {
        String userId = request.param("userid", null);
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("userid").getAsString().equals(userId)) {
                return user;
            }
        }
        throw new ServerError(-1, userId == null ? "未登录" : "no such user");
    }

    /** Whether the user's membership (users' "member": a grade above COMMON until expire_time, in seconds) is paid. */
    boolean isMember(String userId) {
        for (JsonElement user : filter(list("users"), "userid", userId)) {
            JsonObject member = user.getAsJsonObject().getAsJsonObject("member");
            return !"COMMON".equals(member.get("grade").getAsString()) && !member.get("expire_time").isJsonNull()
                    && member.get("expire_time").getAsLong() > System.currentTimeMillis() / 1000;
        }
        return false;
    }

    /** The items of list with keyword in one of fields (case-insensitive); all of them when keyword is empty. */
    public static JsonArray search(JsonArray list, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) {
            return list;
        }
        String needle = keyword.toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        for (JsonElement element : list) {
            for (String field : fields) {
                JsonElement value = element.getAsJsonObject().get(field);
                if (value != null && !value.isJsonNull() && value.getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                    result.add(element);
                    break;
                }
            }
        }
        return result;
    }

    /** The items of list whose field equals value; all of them when value is empty. */
    public static JsonArray filter(JsonArray list, String field, String value) {
        if (value == null || value.isEmpty()) {
            return list;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : list) {
            JsonElement fieldValue = element.getAsJsonObject().get(field);
            if (fieldValue != null && !fieldValue.isJsonNull() && value.equals(fieldValue.getAsString())) {
                result.add(element);
            }
        }
        return result;
    }

    /** One page (1-based) as {"list":[...],"total":n,"next_page":bool}; the page size defaults to 10. */
    public static JsonObject page(JsonArray list, Request request, String pageParam, String sizeParam) {
        int page = Math.max(1, request.intParam(pageParam, 1));
        int size = Math.max(1, request.intParam(sizeParam, request.intParam("limit", 10)));
        JsonArray items = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            items.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", items);
        result.addProperty("total", list.size());
        result.addProperty("next_page", from + size < list.size());
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        // env 0's user-info host (api.ServerEnv's mock env) keeps its path prefix on this server
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath().replaceFirst("^" + MOCK_PREFIX, ""),
                readParams(exchange));
        Handler handler = handlers.get(request.path);
        JsonObject envelope = new JsonObject();
        int httpStatus = 200;
        if (handler == null) {
            httpStatus = 404;
            envelope.addProperty("status_code", 404);
            envelope.addProperty("status_msg", "no stand-in handler for " + request.path);
        } else {
            try {
                JsonElement result = handler.handle(request);
                if (result != null && result.isJsonObject() && result.getAsJsonObject().has("status_code")) {
                    envelope = result.getAsJsonObject();
                } else {
                    envelope.addProperty("status_code", 0);
                    envelope.addProperty("status_msg", "success");
                    envelope.add("data", result == null ? JsonNull.INSTANCE : result);
                }
            } catch (ServerError e) {
                envelope.addProperty("status_code", e.code);
                envelope.addProperty("status_msg", e.getMessage());
            }
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, then form or JSON-object body fields. */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        // the signed-in user's id from the login cookie, when the request names none
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (String item : cookie == null ? new String[0] : cookie.split(";")) {
            if (item.trim().startsWith("userid=")) params.putIfAbsent("userid", item.trim().substring(7));
        }
        String body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
