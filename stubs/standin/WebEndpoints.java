/*
 * Stand-in server endpoints of the web/document and AI-search part: picture and file uploads
 * (multipart; the files are kept in memory and served back under /files/ with the content type of
 * their name), the document request
 * (a dialogue id per request), the AI search switch, its intent check and its answer streamed as
 * server-sent events. The answer is built from the shared company and news lists of
 * standin-data.json for the companies that the question names. The drafting templates come from
 * web-data.json; the drafting quota allows each user without membership FREE_DRAFTS requests. The AI
 * config comes from web-data.json, with the signed-in user's agent_type from standin-data.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class WebEndpoints {
    private final StandInServer server;
    /** Uploaded files by id, as /files/{id} serves them. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The document requests, by dialogue id. */
    final Map<String, String> dialogues = new ConcurrentHashMap<>();
    /** Each user's count of document requests. */
    private final Map<String, Integer> drafts = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private static final int FREE_DRAFTS = 3;

    private WebEndpoints(StandInServer server) {
        this.server = server;
    }

    static void attach(StandInServer server, HttpServer http) {
        WebEndpoints endpoints = new WebEndpoints(server);
        String api = "/open/app/v1";
        http.createContext(api + "/picture/upload", e -> endpoints.upload(e, "upfile", false));
        http.createContext(api + "/law/file/upload", e -> endpoints.upload(e, "file", true));
        http.createContext("/files/", endpoints::download);
        http.createContext(api + "/ai_search/sse", endpoints::aiSearchStream);
        server.handle(api + "/law/dialogue_history/add", r -> {
            String id = "d" + endpoints.seq.incrementAndGet();
            endpoints.dialogues.put(id, r.param("dialogue_title", ""));
            endpoints.drafts.merge(r.param("userid", ""), 1, Integer::sum);
            JsonObject info = new JsonObject();
            info.addProperty("dialogue_id", id);
            return info;
        });
        JsonObject web = read(System.getProperty("yuqing.server.web", "stubs/standin/web-data.json"));
        // the shared config, with the agent type of the signed-in user when standin-data.json's users give one
        server.handle(api + "/ai/config", r -> {
            JsonObject config = web.getAsJsonObject("ai_config").deepCopy();
            for (JsonElement user : server.list("users")) {
                if (user.getAsJsonObject().get("userid").getAsString().equals(r.param("userid", "")) && user.getAsJsonObject().has("agent_type")) {
                    config.add("agent_type", user.getAsJsonObject().get("agent_type"));
                }
            }
            return config;
        });
        // the AI search switch (gray release type ifind_chat) is on
        server.handle(api + "/gray/config", r -> result("ifind_chat".equals(r.param("type", "")) ? 1 : 0));
        server.handle(api + "/law/config/drafting/query", r -> web.get("drafting"));
        // the drafting quota of a user without membership: FREE_DRAFTS document requests
        server.handle("/open/member_center/v1/auth/auth_check", r -> {
            boolean member = server.isMember(r.param("userid", ""));
            JsonArray restrictions = new JsonArray();
            for (String key : r.param("permission_keys", "").split(",")) {
                JsonObject restriction = new JsonObject();
                restriction.addProperty("permission_key", key);
                restriction.addProperty("limited", !member
                        && (!key.startsWith("business_quota_law") || endpoints.drafts.getOrDefault(r.param("userid", ""), 0) >= FREE_DRAFTS));
                restrictions.add(restriction);
            }
            JsonObject auth = new JsonObject();
            // the user's grade while the membership lasts (as the member info answers it), else COMMON
            auth.addProperty("grade", member ? server.user(r).getAsJsonObject("member").get("grade").getAsString() : "COMMON");
            auth.add("restriction", restrictions);
            return auth;
        });
        server.handle(api + "/ai_search/intention_recognition",
                r -> result(endpoints.companiesNamedIn(r.param("query", "")).isEmpty() ? 0 : 1));
    }

    private static JsonObject read(String file) {
        try (java.io.Reader reader = java.nio.file.Files.newBufferedReader(java.nio.file.Paths.get(file), StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("web stand-in data missing: " + e, e);
        }
    }

    private static JsonObject result(int value) {
        JsonObject result = new JsonObject();
        result.addProperty("result", value);
        return result;
    }

    /** Keeps the named multipart part; answers its URL, or the file entry (HxFile) when asked. */
    private void upload(HttpExchange exchange, String partName, boolean fileEntry) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        Part part = at < 0 ? null : multipartPart(readAll(exchange.getRequestBody()), type.substring(at + 9).replace("\"", ""), partName);
        if (part == null) {
            send(exchange, 400, null, "no " + partName + " part");
            return;
        }
        String id = seq.incrementAndGet() + "_" + part.fileName.replaceAll("[^\\w.-]", "_");
        files.put(id, part.bytes);
        String url = server.baseUrl() + "/files/" + id;
        JsonObject data = new JsonObject();
        if (fileEntry) {
            String name = part.fileName;
            data.addProperty("file_name", name);
            data.addProperty("file_size", part.bytes.length);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
            data.addProperty("file_type", ext.matches("jpg|jpeg|png|gif|webp") ? "IMG" : ext.toUpperCase());
            data.addProperty("file_url", url);
            data.addProperty("file_id", id);
        } else {
            data.addProperty("url", url);
        }
        send(exchange, 200, data, "success");
    }

    private void download(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] body = files.get(id);
        String type = java.net.URLConnection.guessContentTypeFromName(id);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** The companies whose full name the question holds, or whose name holds the whole question. */
    List<JsonObject> companiesNamedIn(String question) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("companies")) {
            String name = element.getAsJsonObject().get("name").getAsString();
            if (!question.isEmpty() && (question.contains(name) || name.contains(question))) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** The answer in Markdown, one line an event: a query notice, the result lines, then finish with the count found. */
    private void aiSearchStream(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String question = query.getOrDefault("query", "");
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            event(out, "kuaicha_search_data_query", "正在查询“" + question + "”相关的企业信息…");
            List<JsonObject> companies = companiesNamedIn(question);
            if (companies.isEmpty()) {
                event(out, "kuaicha_search_result", "未找到与“" + question + "”相关的企业信息。");
            }
            for (JsonObject company : companies) {
                event(out, "kuaicha_search_result", "### " + company.get("name").getAsString() + "\n\n");
                event(out, "kuaicha_search_result", "- 法定代表人：" + company.get("legal_person").getAsString() + "\n");
                event(out, "kuaicha_search_result", "- 注册资本：" + company.get("reg_capital").getAsString() + "\n");
                event(out, "kuaicha_search_result", "- 成立日期：" + company.get("establish_date").getAsString() + "\n");
                event(out, "kuaicha_search_result", "- 行业：" + company.get("industry").getAsString()
                        + "，" + company.get("status").getAsString() + "\n");
                for (JsonElement news : server.list("news")) {
                    JsonArray named = news.getAsJsonObject().getAsJsonArray("company_list");
                    if (named != null && named.toString().contains(company.get("uuid").getAsString())) {
                        event(out, "kuaicha_search_result", "- 动态：" + news.getAsJsonObject().get("title").getAsString() + "\n");
                    }
                }
            }
            event(out, "kuaicha_search_finish", companies.isEmpty() ? "未找到相关企业" : "已为你找到" + companies.size() + "家相关企业");
        }
    }

    private static void event(OutputStream out, String state, String text) throws IOException {
        JsonObject content = new JsonObject();
        content.addProperty("state", state);
        content.addProperty("result", text);
        out.write(("data: " + content + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    static void send(HttpExchange exchange, int status, JsonElement data, String message) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status_code", status == 200 ? 0 : status);
        envelope.addProperty("status_msg", message);
        if (data != null) {
            envelope.add("data", data);
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static final class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The part named name of a multipart/form-data body, or null. */
    static Part multipartPart(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                int f = headers.indexOf("filename=\"");
                String fileName = f < 0 ? name : headers.substring(f + 10, headers.indexOf('"', f + 10));
                byte[] bytes = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
                return new Part(fileName, bytes);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
