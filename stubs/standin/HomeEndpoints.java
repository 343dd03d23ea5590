/*
 * Stand-in server endpoints of the home, service and mine tabs (home part): the paths the app's
 * home data source, ServicePresenter, the mine data source and the popup/config managers call,
 * answered from stubs/standin/home-data.json (made-up data) and the shared lists (news, dynamics,
 * services). The flash-news and dynamic feeds page over the shared lists. The data's pictures
 * (/static/..., day and dark) are served as one placeholder PNG.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void attach(StandInServer server, HttpServer http) {
        JsonObject home = read(System.getProperty("yuqing.server.home", "stubs/standin/home-data.json"));
        String api = "/open/app/v1";
        server.handle(api + "/homepage/header", r -> home.get("home_header"));
        server.handle(api + "/homepage/dynamic_module", r -> StandInServer.page(server.list("dynamics"), r, "page", "page_size"));
        // the flash-news feed: the shared news, then this file's older items (more than one page)
        JsonArray flashNews = server.list("news").deepCopy();
        flashNews.addAll(home.getAsJsonArray("flash_news_more"));
        server.handle(api + "/flashnews/list", r -> StandInServer.page(flashNews, r, "page", "page_size"));
        server.handle(api + "/homepage/search_default/list", r -> home.get("search_default"));
        server.handle(api + "/homepage/hot_search", r -> home.get("hot_search"));
        server.handle(api + "/homepage/operation_module",
                r -> atServer(atServer(home.getAsJsonObject("operation"), "image", server), "dark_image", server));
        server.handle(api + "/activity/homepage_float_window", r -> atServer(home.getAsJsonObject("side_float"), "image", server));
        server.handle(api + "/ai/recommend", r -> home.get("ai_recommend"));
        server.handle(api + "/user_center/check_in",
                r -> atServer(atServer(home.getAsJsonObject("check_in"), "image", server), "dark_image", server));
        // app popups: each pops until the app has reported it shown max_count times to that user
        // (by userid; "" for no one signed in)
        Map<String, Map<String, Integer>> popupCounts = new ConcurrentHashMap<>();
        server.handle(api + "/popup/activity/add_popup_count", r -> {
            popupCounts.computeIfAbsent(r.param("userid", ""), user -> new ConcurrentHashMap<>()).merge(r.param("type", ""), 1, Integer::sum);
            return new JsonObject();
        });
        server.handle("/open/app/user/v1/app_popup/type", r -> popups(home.getAsJsonArray("app_popups"),
                popupCounts.computeIfAbsent(r.param("userid", ""), user -> new ConcurrentHashMap<>()), server));
        server.handle(api + "/user_monitor/unread_num", r -> home.getAsJsonObject("unread").get(r.param("monitor_type", "")));
        // app update check: the newer version's notes, its APK at this server
        server.handle("/jstore/V1/appinfo/checkUpdate", r -> atServer(home.getAsJsonObject("app_update"), "url", server));
        // the update's package: made-up bytes under the name asked for
        http.createContext("/download/", e -> {
            byte[] apk = ("stand-in package " + e.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            e.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            e.sendResponseHeaders(200, apk.length);
            try (OutputStream out = e.getResponseBody()) {
                out.write(apk);
            }
        });
        // the data's pictures (/static/...): a placeholder, one solid rounded shape, as a PNG
        http.createContext("/static/", e -> {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = picture.createGraphics();
            g.setColor(new java.awt.Color(0x3D7EFF));
            g.fillRoundRect(0, 0, 300, 400, 48, 48);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            e.getResponseHeaders().set("Content-Type", "image/png");
            e.sendResponseHeaders(200, png.size());
            try (OutputStream out = e.getResponseBody()) {
                png.writeTo(out);
            }
        });
        // agreement update: the time the agreements last changed; a confirmation is taken as given
        server.handle("/open/user_behavior/v1/user/agreement/check", r -> home.get("agreement"));
        server.handle("/open/user_behavior/v1/user/agreement/confirm", r -> new JsonObject());
        server.handle("/jstore/V1/module_config/detail", r -> moduleConfig(home.getAsJsonObject("mine_modules"), r.param("module_types", "")));
    }

    /** The popups with "popup" true for each shown fewer than its max_count times. */
    private static JsonArray popups(JsonArray popups, Map<String, Integer> counts, StandInServer server) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : popups) {
            JsonObject popup = atServer(element.getAsJsonObject(), "image", server);
            int max = popup.remove("max_count").getAsInt();
            popup.addProperty("popup", counts.getOrDefault(popup.get("type").getAsString(), 0) < max);
            answer.add(popup);
        }
        return answer;
    }

    /** A copy of item whose field (a path in the data file) is a URL at this server. */
    private static JsonObject atServer(JsonObject item, String field, StandInServer server) {
        JsonObject answer = item.deepCopy();
        answer.addProperty(field, server.baseUrl() + item.get(field).getAsString());
        return answer;
    }

    /** {"module_config_map":{type:{"content":"<json text>"}}} for each requested type that exists. */
    private static JsonObject moduleConfig(JsonObject modules, String types) {
        JsonObject map = new JsonObject();
        for (String type : types.split(",")) {
            JsonElement content = modules.get(type);
            if (content != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("content", content.toString());
                map.add(type, entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("module_config_map", map);
        return data;
    }

    private static JsonObject read(String file) {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("home stand-in data missing: " + e, e);
        }
    }
}
