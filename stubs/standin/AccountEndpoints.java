/*
 * Stand-in server endpoints of the account part: sign-in on the passport host (password, or a
 * code "sent" to the phone, which the stand-in writes to its log), the identity list and save, and the
 * follow groups of "my attention" (groups, members, alert switch, company search to add members,
 * today's monitor counts and the monitor items of a group's companies); the broker app's authorisation
 * (checkJwt takes a jwt whose claims name the user and hands out a session id, which docookie2 trades
 * for the cookies); the nickname, avatar upload, recommendation switch, bound e-mail, the notification switches of
 * a notice type and the PC login a scanned QR code confirms. Accounts, identities,
 * group limits and monitor items are made-up data in stubs/standin/account-data.json; the groups
 * the app creates and the recommendation switch are kept in memory per user, a bound e-mail on the user of the shared data. A
 * successful sign-in answers with the passport cookies (userid, u_name, ticket, user) that the
 * app's cookie login reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {
    /** The last code "sent" to each phone number. */
    public static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();

    private final StandInServer server;
    /**
     * The parsed data file, read once in attach and shared by the accounts, identities, notice
     * settings, group config and monitor lookups.
     */
    private final JsonObject data;
    /** Each user's follow groups. */
    private final Map<String, List<JsonObject>> groups = new HashMap<>();
    /**
     * One counter for both group seqs and member seqs across all users, so no seq repeats within a
     * run; only synchronized methods touch it.
     */
    private int nextSeq = 1;

    private AccountEndpoints(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Builds one instance over the file named by the yuqing.server.account system property
     * (default path relative to the working directory) and registers every route; createContext
     * routes get the raw exchange, server.handle routes a parsed Request.
     */
    static void attach(StandInServer server, HttpServer http) {
        AccountEndpoints endpoints = new AccountEndpoints(server,
                read(System.getProperty("yuqing.server.account", "stubs/standin/account-data.json")));
        http.createContext("/login/password", endpoints::passwordLogin);
        http.createContext("/login/code", endpoints::codeLogin);
        // authorisation by the broker app: its jwt checked for a session, the session traded for cookies
        server.handle("/open/app/user/v1/auth/checkJwt", endpoints::checkJwt);
        http.createContext("/docookie2.php", endpoints::sessionCookie);
        http.createContext("/user/cookieRefresh", endpoints::cookieRefresh);
        server.handle("/login/send_code", endpoints::sendCode);
        String api = "/open/app/v1";
        // the identities, those the signed-in user saved (comma-separated keys, or "skip") marked is_select
        server.handle(api + "/user/identity/list", r -> endpoints.identities(r.param("userid", "")));
        server.handle(api + "/user/identity/save", r -> {
            // The identity string is kept as sent and replaces the previous save; identities()
            // splits it on commas later, so "skip" just matches no key.
            endpoints.identities.put(r.param("userid", ""), r.param("identity", ""));
            return new JsonObject();
        });
        // settings: nickname, recommendation switch, bound e-mail, PC login by QR code
        server.handle("/myWealth/api/v1/user/info/update", endpoints::updateUser);
        // the avatar: a picture sent as the multipart "file" part, kept and served back under avatar/
        http.createContext(USER_INFO + "/upload_avatar", endpoints::uploadAvatar);
        // The same upload handler also answers under the mock prefix, so either base path reaches
        // it.
        http.createContext(StandInServer.MOCK_PREFIX + USER_INFO + "/upload_avatar", endpoints::uploadAvatar);
        http.createContext(USER_INFO + "/avatar/", e -> {
            // The context matches every path below /avatar/, and the 8 skipped characters are
            // "/avatar/", so ".../user/info/avatar/42" looks up user "42".
            byte[] picture = endpoints.avatars.get(e.getRequestURI().getPath().substring(USER_INFO.length() + 8));
            // A length of -1 tells HttpServer there is no body, which is what the 404 sends.
            e.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
            try (OutputStream out = e.getResponseBody()) {
                if (picture != null) out.write(picture);
            }
        });
        // Returns the live per-user flags object, so a recommend flag stored by update_flag shows
        // on the next get.
        server.handle(api + "/config/individuation/get_flag", r -> endpoints.flags(r));
        server.handle(api + "/config/individuation/recommend/update_flag", r -> {
            // Boolean.parseBoolean gives true only for "true" in any case; anything else, or no
            // flag parameter, stores false.
            endpoints.flags(r).addProperty("recommend_flag", Boolean.parseBoolean(r.param("flag", "false")));
            return new JsonObject();
        });
        server.handle(api + "/user_monitor/update_email", r -> {
            if (!r.param("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StandInServer.ServerError(-1, "邮箱格式错误");
            // Stored on the shared user object, where switchInfo reads it for the EMAIL channel.
            server.user(r).addProperty("email", r.param("email", ""));
            return new JsonObject();
        });
        // a notice type's push, WeChat and e-mail switches (their flags in the user's switches)
        server.handle(api + "/config/switch/switch_info", endpoints::switchInfo);
        server.handle("/open/app/user/v1/verify/verify_scan_login", r -> {
            if (r.param("userid", null) == null) throw new StandInServer.ServerError(-1, "未登录");
            // The QR id maps to "userid:status", so a second scan of the same QR overwrites the
            // first answer.
            SCANNED_LOGINS.put(r.param("qr_id", ""), r.param("userid", null) + ":" + r.param("status", ""));
            JsonObject result = new JsonObject();
            result.addProperty("code", "0");
            return result;
        });
        String groups = api + "/combination";
        // The same config element from the data file goes to every user.
        server.handle(groups + "/config", r -> endpoints.data.get("group_config"));
        server.handle(groups + "/list", endpoints::groupList);
        server.handle(groups + "/add", endpoints::addGroup);
        server.handle(groups + "/rename", r -> {
            // group(r) looks only in the caller's own groups and throws when the seq is not there,
            // so another user's group cannot be renamed.
            endpoints.group(r).addProperty("type_name", r.param("type_name", ""));
            return new JsonObject();
        });
        server.handle(groups + "/delete", endpoints::deleteGroups);
        server.handle(groups + "/alarm", r -> {
            // Stored as the int sent, 0 when the parameter is missing.
            endpoints.group(r).addProperty("is_alarm", r.intParam("is_alarm", 0));
            return new JsonObject();
        });
        // Answers with the stored group itself: seq, name, alarm flag and its codes array.
        server.handle(groups + "/members", r -> endpoints.group(r));
        server.handle(groups + "/member/add", endpoints::addMember);
        server.handle(groups + "/member/delete", endpoints::deleteMembers);
        server.handle(groups + "/member/search", endpoints::searchMembers);
        server.handle(groups + "/today_monitor", endpoints::todayMonitor);
        // Monitor items of the group are narrowed by the optional type parameter, then paged by
        // page and page_size.
        server.handle(groups + "/monitor_list", r -> StandInServer.page(
                StandInServer.filter(endpoints.monitors(endpoints.group(r)), "type", r.param("type", null)), r, "page", "page_size"));
    }

    /** Each user's saved identity keys. */
    private final Map<String, String> identities = new ConcurrentHashMap<>();

    /**
     * With nothing saved, "".split(",") gives one empty string, which matches no key, so every
     * identity comes back unselected; saved "a,c" against keys a, b, c gives true, false, true.
     * The deep copy keeps is_select off the shared data.
     */
    private JsonArray identities(String userId) {
        List<String> saved = List.of(identities.getOrDefault(userId, "").split(","));
        JsonArray result = data.getAsJsonArray("identities").deepCopy();
        for (JsonElement item : result) {
            item.getAsJsonObject().addProperty("is_select", saved.contains(item.getAsJsonObject().get("identity_key").getAsString()));
        }
        return result;
    }

    // ---- settings ----

    /** Each scanned PC login's QR id, with the user and the answer (status) the app gave. */
    public static final Map<String, String> SCANNED_LOGINS = new ConcurrentHashMap<>();

    /** Each user's settings flags (by userid; "" for no one signed in). */
    private final Map<String, JsonObject> flags = new ConcurrentHashMap<>();

    /**
     * Keyed by the userid parameter; all signed-out requests share the one object under "".
     */
    private JsonObject flags(StandInServer.Request request) {
        return flags.computeIfAbsent(request.param("userid", ""), user -> new JsonObject());
    }

    /**
     * Accepts only key=nickname with a non-blank value, stored untrimmed on the matching user of
     * the shared list; a missing or unknown userid ends in 未登录.
     */
    private synchronized JsonElement updateUser(StandInServer.Request request) {
        String key = request.param("key", "");
        String value = request.param("value", "");
        if (!key.equals("nickname") || value.trim().isEmpty()) throw new StandInServer.ServerError(-1, "参数错误");
        for (JsonElement user : server.list("users")) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(request.param("userid", ""))) {
                user.getAsJsonObject().addProperty(key, value);
                return new JsonObject();
            }
        }
        throw new StandInServer.ServerError(-1, "未登录");
    }

    /** The notice type's title and its channels' switches, each with its binding (WeChat: never bound here). */
    private JsonElement switchInfo(StandInServer.Request request) {
        String type = request.param("type", "");
        JsonObject notice = data.getAsJsonObject("notice_settings").getAsJsonObject(type);
        // A type with no entry under notice_settings fails before any switch is read.
        if (notice == null) throw new StandInServer.ServerError(-1, "未知的通知类型 " + type);
        JsonObject switches = server.switches(request.param("userid", ""));
        JsonArray list = new JsonArray();
        for (JsonElement channel : notice.getAsJsonArray("channels")) {
            // Each switch code joins the type and the channel with an underscore, e.g. type X with
            // channel EMAIL gives X_EMAIL, the key looked up in the user's switches.
            String code = type + "_" + channel.getAsString();
            JsonObject extra = new JsonObject();
            // A user with no email member gives null here, which Gson stores as JSON null.
            if (channel.getAsString().equals("EMAIL")) extra.add("email", server.user(request).get("email"));
            if (channel.getAsString().equals("WECHAT")) extra.addProperty("bind_wechat", false);
            JsonObject item = new JsonObject();
            item.addProperty("type", code);
            item.addProperty("show_type", channel.getAsString());
            // A code missing from the user's switches counts as off.
            item.addProperty("flag", switches.has(code) && switches.get(code).getAsBoolean());
            // extra goes out as a JSON string inside the item, not as a nested object.
            item.addProperty("extra", extra.toString());
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("title", notice.get("title"));
        result.add("sub_title", notice.get("sub_title"));
        result.add("switch_list", list);
        return result;
    }

    private static final String USER_INFO = "/myWealth/api/v1/user/info";
    /** Each user's avatar picture, by user id. */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

    /** The "file" part, if it is a picture, becomes the signed-in user's (userid cookie) avatar. */
    private void uploadAvatar(HttpExchange exchange) throws IOException {
        // String.valueOf turns a missing header into "null", which has no boundary, so no part is
        // read.
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        // ISO-8859-1 maps each byte to one char and back, so the picture bytes survive being cut
        // as strings.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        byte[] picture = null;
        // Splitting on "--" plus the text after "boundary=" yields the preamble, each part and the
        // closing tail.
        for (String part : type.contains("boundary=") ? body.split("--" + type.substring(type.indexOf("boundary=") + 9)) : new String[0]) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                // A part runs from its leading CRLF through its headers to the blank line, then
                // the content up to the CRLF before the next delimiter, hence head + 4 and length
                // - 2; if several parts are named file, the last wins.
                picture = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        // From "a=1; userid=42; b=2" this keeps "42"; with no userid cookie the regex does not
        // match and the whole header string stays as the id.
        String userId = cookie.replaceAll("(^|.*;)\\s*userid=([^;]*).*", "$2");
        JsonObject user = null;
        for (JsonElement element : server.list("users")) {
            if (element.getAsJsonObject().get("userid").getAsString().equals(userId)) user = element.getAsJsonObject();
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status_code", -1);
        if (user == null) {
            envelope.addProperty("status_msg", "未登录");
        } else if (picture == null || javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture)) == null) {
            envelope.addProperty("status_msg", "请上传图片");
        } else {
            avatars.put(userId, picture);
            // The URL points back at the /avatar/ route registered in attach, on the server's base
            // URL.
            user.addProperty("avatar_url", server.baseUrl() + USER_INFO + "/avatar/" + userId);
            envelope.addProperty("status_code", 0);
            envelope.addProperty("status_msg", "头像已更新");
        }
        byte[] answer = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Failures also answer HTTP 200; the outcome is only in status_code, which stays -1 unless
        // the picture was kept.
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    // ---- sign-in ----

    /** Session ids handed out by checkJwt, each to its user id; docookie2 takes each once. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** The jwt's middle part must be base64 JSON naming the posted user id of a known account. */
    private JsonElement checkJwt(StandInServer.Request request) {
        // Accepts when the token has three dot-separated parts, its middle part decodes as
        // base64url to a JSON object whose userid equals the posted user_id, and that id belongs
        // to a known account; the first and last parts are not read.
        String userId = request.param("user_id", "");
        String[] parts = request.param("jwt", "").split("\\.");
        JsonObject claims = null;
        try {
            // Bad base64, bad JSON or a non-object all throw a RuntimeException and leave claims
            // null, which the next check rejects.
            claims = parts.length == 3 ? JsonParser.parseString(new String(
                    java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        } catch (RuntimeException e) {
            // not a jwt
        }
        if (claims == null || !claims.has("userid") || !userId.equals(claims.get("userid").getAsString())
                || account("userid", userId) == null) {
            throw new StandInServer.ServerError(-1, "jwt invalid");
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, userId);
        JsonObject result = new JsonObject();
        result.addProperty("session_id", sessionId);
        return result;
    }

    private void sessionCookie(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange);
        String sessionId = params.get("sessionid");
        // remove uses the session up whatever follows, so a second docookie2 with the same id, or
        // one with the wrong userid, fails and spends it.
        String userId = sessionId == null ? null : sessions.remove(sessionId);
        boolean ok = userId != null && userId.equals(params.get("userid"));
        answerLogin(exchange, ok ? account("userid", userId) : null, "会话无效");
    }

    private JsonElement sendCode(StandInServer.Request request) {
        String mobile = request.param("mobile", "");
        // Only a number that is some account's account field gets a code.
        if (account("account", mobile) == null) throw new StandInServer.ServerError(-1, "该手机号未注册");
        // Six digits padded with zeros, e.g. 4821 becomes "004821"; it replaces any earlier code
        // for that phone.
        String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        SENT_CODES.put(mobile, code);
        System.out.println("stand-in passport: code " + code + " sent to " + mobile);
        return new JsonObject();
    }

    private void passwordLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange);
        // A missing account parameter matches no account, since equals(null) is false.
        JsonObject account = account("account", params.get("account"));
        boolean ok = account != null && account.get("password").getAsString().equals(params.get("passwd"));
        answerLogin(exchange, ok ? account : null, "账号或密码错误");
    }

    private void codeLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange);
        String mobile = params.get("mobile");
        String code = mobile == null ? null : SENT_CODES.get(mobile);
        boolean ok = code != null && code.equals(params.get("code"));
        // A wrong code leaves the stored one in place for a retry; a right one is removed so it
        // signs in once.
        if (ok) SENT_CODES.remove(mobile);
        answerLogin(exchange, ok ? account("account", mobile) : null, "验证码错误");
    }

    private void answerLogin(HttpExchange exchange, JsonObject account, String failure) throws IOException {
        JsonObject envelope = new JsonObject();
        if (account == null) {
            envelope.addProperty("status_code", -1);
            envelope.addProperty("status_msg", failure);
        } else {
            envelope.addProperty("status_code", 0);
            envelope.addProperty("status_msg", "success");
            JsonObject user = new JsonObject();
            user.add("userid", account.get("userid"));
            envelope.add("data", user);
            // u_name is URL-encoded twice, as LoginHelper.decodeUserName reads it.
            String name = URLEncoder.encode(URLEncoder.encode(account.get("nickname").getAsString(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            // A dashless random UUID, stored in TICKETS so cookieRefresh can later swap it for a
            // new one.
            String ticket = UUID.randomUUID().toString().replace("-", "");
            TICKETS.put(ticket, account.get("userid").getAsString());
            // The same four cookies, each with Path=/, whichever way the user signed in.
            for (String cookie : new String[]{"userid=" + account.get("userid").getAsString(), "u_name=" + name,
                    "ticket=" + ticket, "user=" + account.get("account").getAsString()}) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
            }
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- cookie refresh ----

    /** Tickets the sign-in answers hand out, each to its user id; a refresh takes one and hands out a new one. */
    public static final Map<String, String> TICKETS = new ConcurrentHashMap<>();

    /** A known user's valid ticket gets fresh login cookies; an unknown or expired one -11067; no login cookie -1. */
    private void cookieRefresh(HttpExchange exchange) throws IOException {
        Map<String, String> cookies = new HashMap<>();
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        for (String item : header == null ? new String[0] : header.split(";")) {
            // A limit of 2 keeps any "=" inside a value; items without "=" are skipped.
            String[] pair = item.trim().split("=", 2);
            if (pair.length == 2) cookies.put(pair[0], pair[1]);
        }
        String userId = cookies.get("userid");
        // TICKETS.remove spends the ticket whatever the outcome, and the id it maps to must equal
        // the userid cookie; on a match answerLogin hands out a fresh ticket, so each ticket
        // refreshes once.
        if (userId != null && userId.equals(TICKETS.remove(cookies.getOrDefault("ticket", "")))) {
            answerLogin(exchange, account("userid", userId), null);
            return;
        }
        // -11067 means both userid and ticket cookies were sent but the ticket was unknown or
        // spent; -1 means one of them was missing.
        boolean signedIn = userId != null && cookies.containsKey("ticket");
        // the passport host's failures carry errorcode and errormsg as well, which the app's handler reads
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status_code", signedIn ? -11067 : -1);
        envelope.addProperty("status_msg", signedIn ? "登录已过期" : "未登录");
        // The same code and message go out under both pairs of names.
        envelope.add("errorcode", envelope.get("status_code"));
        envelope.add("errormsg", envelope.get("status_msg"));
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A linear search over the accounts of the data file; each account must carry the field
     * searched, and a null value matches none.
     */
    private JsonObject account(String field, String value) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    // ---- follow groups ----

    /** The signed-in user's follow groups (callers hold this object's lock). */
    private List<JsonObject> groups(StandInServer.Request request) {
        // The first call for a user creates an empty list, even from a read such as list.
        return groups.computeIfAbsent(request.param("userid", ""), user -> new ArrayList<>());
    }

    private synchronized JsonObject groupList(StandInServer.Request request) {
        JsonArray app = new JsonArray();
        for (JsonObject group : groups(request)) {
            JsonObject item = new JsonObject();
            item.add("seq", group.get("seq"));
            item.add("type_name", group.get("type_name"));
            item.add("is_alarm", group.get("is_alarm"));
            // count is the number of member codes the group holds.
            item.addProperty("count", group.getAsJsonArray("codes").size());
            app.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("app", app);
        JsonObject result = new JsonObject();
        result.add("combinationList", list);
        return result;
    }

    private synchronized JsonObject group(StandInServer.Request request) {
        // The default -1 never matches, since seqs start at 1, so a missing seq gives 分组不存在.
        int seq = request.intParam("seq", -1);
        for (JsonObject group : groups(request)) {
            if (group.get("seq").getAsInt() == seq) return group;
        }
        throw new StandInServer.ServerError(-1, "分组不存在");
    }

    private synchronized JsonElement addGroup(StandInServer.Request request) {
        String name = request.param("type_name", "");
        // Only a blank name is refused; two groups may share a name.
        if (name.trim().isEmpty()) throw new StandInServer.ServerError(-1, "分组名称不能为空");
        JsonObject group = new JsonObject();
        group.addProperty("seq", nextSeq++);
        group.addProperty("type_name", name);
        group.addProperty("is_alarm", 0);
        group.add("codes", new JsonArray());
        groups(request).add(group);
        JsonObject result = new JsonObject();
        result.add("seq", group.get("seq"));
        result.add("type_name", group.get("type_name"));
        return result;
    }

    private synchronized JsonElement deleteGroups(StandInServer.Request request) {
        // Seqs are compared as strings: seqs=3,5 removes groups 3 and 5, and unknown seqs are
        // ignored.
        List<String> seqs = List.of(request.param("seqs", "").split(","));
        groups(request).removeIf(group -> seqs.contains(group.get("seq").getAsString()));
        return new JsonObject();
    }

    private synchronized JsonElement addMember(StandInServer.Request request) {
        JsonObject group = group(request);
        String orgId = request.param("orgid", "");
        JsonObject company = company(orgId);
        if (company == null) throw new StandInServer.ServerError(-1, "企业不存在");
        // Adding a company already in the group does nothing and still succeeds; a new member
        // takes its own seq from the shared counter, and both name fields get the company's name.
        if (!contains(group, orgId)) {
            JsonObject code = new JsonObject();
            code.addProperty("seq", nextSeq++);
            code.addProperty("orgid", orgId);
            code.add("name", company.get("name"));
            code.add("full_name", company.get("name"));
            group.getAsJsonArray("codes").add(code);
        }
        return new JsonObject();
    }

    private synchronized JsonElement deleteMembers(StandInServer.Request request) {
        JsonObject group = group(request);
        // Members are picked by their own seq (code_seqs), not by orgid; the group then gets a new
        // codes array without them.
        List<String> seqs = List.of(request.param("code_seqs", "").split(","));
        JsonArray kept = new JsonArray();
        for (JsonElement code : group.getAsJsonArray("codes")) {
            if (!seqs.contains(code.getAsJsonObject().get("seq").getAsString())) kept.add(code);
        }
        group.add("codes", kept);
        return new JsonObject();
    }

    /** Companies by name, each marked isAdd when the group already holds it. */
    private synchronized JsonElement searchMembers(StandInServer.Request request) {
        // Unlike group(), an unknown or missing seq does not fail here: the search still runs,
        // with every isAdd false.
        JsonObject group = groups(request).stream().anyMatch(g -> g.get("seq").getAsInt() == request.intParam("seq", -1)) ? group(request) : null;
        JsonArray found = StandInServer.search(server.list("companies"), request.param("keyword", null), "name");
        JsonObject page = StandInServer.page(found, request, "page", "page_size");
        JsonArray items = new JsonArray();
        for (JsonElement element : page.getAsJsonArray("list")) {
            JsonObject company = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            // Company fields are renamed for the app: uuid becomes org_id and status becomes
            // state.
            item.add("org_id", company.get("uuid"));
            item.add("name", company.get("name"));
            item.add("legal_person", company.get("legal_person"));
            item.add("state", company.get("status"));
            item.addProperty("isAdd", group != null && contains(group, company.get("uuid").getAsString()));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        // total and showTotal both carry the page's total.
        result.add("total", page.get("total"));
        result.add("showTotal", page.get("total"));
        return result;
    }

    /**
     * Counts the group's monitor items by type into the app's four counters; types other than
     * news, legal, listen and manage count only in whole. Items news, news, legal give whole 3,
     * news_count 2, judicial_count 1 and 0 for the rest.
     */
    private synchronized JsonElement todayMonitor(StandInServer.Request request) {
        Map<String, Integer> counts = new HashMap<>();
        JsonArray items = monitors(group(request));
        for (JsonElement item : items) {
            counts.merge(item.getAsJsonObject().get("type").getAsString(), 1, Integer::sum);
        }
        JsonObject result = new JsonObject();
        result.addProperty("whole", items.size());
        result.addProperty("news_count", counts.getOrDefault("news", 0));
        result.addProperty("judicial_count", counts.getOrDefault("legal", 0));
        result.addProperty("changeRecordCount", counts.getOrDefault("listen", 0));
        result.addProperty("bussiness_count", counts.getOrDefault("manage", 0));
        return result;
    }

    /** The monitor items of the group's companies. */
    private JsonArray monitors(JsonObject group) {
        JsonArray result = new JsonArray();
        // Items keep the order of the data file; only those whose org_id is a member of the group
        // pass.
        for (JsonElement item : data.getAsJsonArray("monitors")) {
            if (contains(group, item.getAsJsonObject().get("org_id").getAsString())) result.add(item);
        }
        return result;
    }

    private static boolean contains(JsonObject group, String orgId) {
        // Membership is by orgid, so the same company in two groups counts in each.
        for (JsonElement code : group.getAsJsonArray("codes")) {
            if (orgId.equals(code.getAsJsonObject().get("orgid").getAsString())) return true;
        }
        return false;
    }

    private JsonObject company(String uuid) {
        // Looks companies up in the server's shared companies list by uuid.
        for (JsonElement element : server.list("companies")) {
            if (uuid.equals(element.getAsJsonObject().get("uuid").getAsString())) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * Merges the query string and body into one map. A JSON body is used alone and drops the
     * query; a form body follows the query, so a repeated key takes the body's value: query a=1
     * with body a=2&b=3 gives a=2, b=3. Pairs with no "=" or a leading "=" are skipped, and JSON
     * values must be primitives for getAsString.
     */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (query != null && !query.isEmpty()) body = body.isEmpty() ? query : body.startsWith("{") ? body : query + "&" + body;
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * A missing or unreadable file stops attach with IllegalStateException; malformed JSON fails
     * with Gson's parse exception.
     */
    private static JsonObject read(String file) {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("account stand-in data missing: " + e, e);
        }
    }
}
