/*
 * Stand-in server endpoints of the push settings screen (push part): the settings tree (app push,
 * email and WeChat categories with their switches, from stubs/standin/push-data.json, made-up
 * texts; the e-mail switch carries the signed-in user's bound address) and the switch update,
 * which sets the flag of the switch of that type in the signed-in user's own copy of the tree
 * (the request's userid or login cookie), which that user's later loads answer (a
 * notification screen's switch: its flag in that user's switches); and the
 * push register (<push url>/register), which keeps each device token with the user, device and flag
 * the request carries, in memory.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushEndpoints {
    private static final Map<String, JsonObject> REGISTERED = new ConcurrentHashMap<>();
    /** Each user's settings tree (by userid; "" for no one signed in), copied from the data at its first use. */
    private static final Map<String, JsonArray> USER_SETTINGS = new ConcurrentHashMap<>();

    private PushEndpoints() {
    }

    static void attach(StandInServer server) {
        JsonArray settings;
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("yuqing.server.push",
                "stubs/standin/push-data.json")), StandardCharsets.UTF_8)) {
            settings = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("push_settings");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.handle("/open/app/v1/config/switch/get_push_config", r -> {
            JsonArray answer;
            JsonArray own = USER_SETTINGS.computeIfAbsent(r.param("userid", ""), user -> settings.deepCopy());
            synchronized (own) {
                answer = own.deepCopy();
            }
            // the e-mail switch's extra: the address the signed-in user bound (update_email)
            JsonObject extra = new JsonObject();
            for (JsonElement user : StandInServer.filter(server.list("users"), "userid", r.param("userid", ""))) {
                extra.add("email", user.getAsJsonObject().get("email"));
            }
            for (JsonElement category : answer) {
                JsonObject email = find(category.getAsJsonObject().getAsJsonArray("list"), "EMAIL_ALL");
                if (email != null) email.addProperty("extra", extra.toString());
            }
            return answer;
        });
        server.handle("/open/app/v1/config/switch/update_flag", r -> {
            String type = r.param("type", "");
            JsonArray own = USER_SETTINGS.computeIfAbsent(r.param("userid", ""), user -> settings.deepCopy());
            synchronized (own) {
                for (JsonElement category : own) {
                    JsonObject item = find(category.getAsJsonObject().getAsJsonArray("list"), type);
                    if (item != null) {
                        item.addProperty("flag", Boolean.parseBoolean(r.param("flag", "false")));
                        return new JsonObject();
                    }
                }
            }
            JsonObject switches = server.switches(r.param("userid", "")); // the user's notification screens' switches
            if (!switches.has(type)) throw new StandInServer.ServerError(400, "未知的推送开关 " + type);
            switches.addProperty(type, Boolean.parseBoolean(r.param("flag", "false")));
            return new JsonObject();
        });
        server.handle("/register", r -> {
            String token = r.param("devicetoken", "");
            if (token.isEmpty() || r.param("userid", "").isEmpty()) {
                throw new StandInServer.ServerError(400, "缺少 devicetoken 或 userid");
            }
            JsonObject registration = new JsonObject();
            r.params.forEach(registration::addProperty);
            REGISTERED.put(token, registration);
            return registration;
        });
    }

    /** What the last register of that device token carried, or null. */
    public static JsonObject registration(String deviceToken) {
        return REGISTERED.get(deviceToken);
    }

    /** The switch of that type among items and their children, or null. */
    private static JsonObject find(JsonArray items, String type) {
        for (JsonElement element : items == null ? new JsonArray() : items) {
            JsonObject item = element.getAsJsonObject();
            if (type.equals(item.get("type").getAsString())) {
                return item;
            }
            JsonObject child = find(item.getAsJsonArray("children"), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
