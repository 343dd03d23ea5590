/*
 * Stand-in server endpoints of the enterprise detail page (enterprise part): basic info, extra
 * modules, the grid of sections, the update request and the invoice header, as RequestApi asks
 * for them with org_id. Each answer is built from the shared "companies" and "people" lists and
 * from stubs/standin/enterprise-data.json (made-up grid, module and invoice data); the grid counts the
 * company's people and its risk counts of stubs/standin/search-data.json; an unknown org_id is a
 * failure answer. Update requests are kept in memory, and so are each user's monitor groups
 * (user_monitor, STOCK_MONITOR) that the page adds the company to or takes it out of; the basic info
 * reports whether the company is in one of the user's, and has_invoice for the companies with
 * invoice data. The batch query reads the company names of an uploaded xlsx list (kept in memory by
 * batch id) and answers the companies of those names.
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
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class EnterpriseEndpoints {
    /** org_id to the time (ms) of its last update request. */
    static final Map<String, Long> UPDATE_REQUESTS = new ConcurrentHashMap<>();
    /** Each user's monitor groups in their order (group_id, group_name, is_default), from the data file's at first. */
    private static final Map<String, List<JsonObject>> GROUPS = new ConcurrentHashMap<>();
    /** Each group's member org ids, by user id and group id ("10001/g1"). */
    private static final Map<String, Set<String>> MEMBERS = new ConcurrentHashMap<>();
    private static JsonObject monitor;

    private EnterpriseEndpoints() {
    }

    static void attach(StandInServer server) {
        JsonObject data = read(System.getProperty("yuqing.server.enterprise", "stubs/standin/enterprise-data.json"));
        String api = "/open/app/v1/enterprise_info";
        server.handle(api + "/vip/basic", r -> modules(module(1, basic(company(server, r), data, r.param("userid", "")))));
        server.handle(api + "/extra", r -> extra(server, data, company(server, r)));
        JsonObject risks = read(System.getProperty("yuqing.server.search", "stubs/standin/search-data.json")).getAsJsonObject("risks");
        server.handle(api + "/grid", r -> modules(module(7, grid(server, data.getAsJsonArray("grid"), risks, company(server, r)))));
        server.handle(api + "/update", r -> {
            UPDATE_REQUESTS.put(company(server, r).get("uuid").getAsString(), System.currentTimeMillis());
            return new JsonObject();
        });
        server.handle("/enterprise_info_app/V1/enterprise/vip/invoice", r -> invoice(data, company(server, r)));
        monitor = data.getAsJsonObject("monitor");
        String monitors = "/open/app/v1/user_monitor";
        server.handle(monitors + "/list_group_member", r -> groupInfo(r.param("userid", "")));
        server.handle(monitors + "/add_group", r -> {
            synchronized (GROUPS) {
                String name = r.param("group_name", "");
                List<JsonObject> groups = groups(r.param("userid", ""));
                if (name.isEmpty() || groups.stream().anyMatch(g -> name.equals(g.get("group_name").getAsString()))) {
                    throw new StandInServer.ServerError(2010, "分组名称已存在");
                }
                if (groups.size() >= monitor.get("max_groups").getAsInt()) {
                    throw new StandInServer.ServerError(2011, "分组数量已达上限");
                }
                JsonObject group = new JsonObject();
                group.addProperty("group_id", "g" + (groups.size() + 1));
                group.addProperty("group_name", name);
                addGroup(r.param("userid", ""), group);
                return group;
            }
        });
        server.handle(monitors + "/add_member", r -> {
            synchronized (GROUPS) {
                Set<String> members = members(r, r.param("group_id", ""));
                String orgId = subjectId(r);
                if (members.contains(orgId)) {
                    throw new StandInServer.ServerError(2016, "分组成员已存在");
                }
                if (members.size() >= monitor.get("group_max_num").getAsInt() || total(r.param("userid", "")) >= monitor.get("max_num").getAsInt()) {
                    throw new StandInServer.ServerError(2006, "无可用监控额度");
                }
                members.add(orgId);
                return new JsonObject();
            }
        });
        server.handle(monitors + "/delete_member", r -> {
            synchronized (GROUPS) {
                members(r, r.param("group_id", "")).remove(subjectId(r));
                return new JsonObject();
            }
        });
        server.handle(monitors + "/move_group", r -> {
            synchronized (GROUPS) {
                Set<String> target = members(r, r.param("target_group_id", ""));
                String orgId = subjectId(r);
                members(r, r.param("source_group_id", "")).remove(orgId);
                target.add(orgId);
                return new JsonObject();
            }
        });
    }

    /** Uploaded company lists by batch id: the names of the sheet's rows below its title row. */
    private static final Map<String, List<String>> BATCHES = new ConcurrentHashMap<>();

    /** The batch query: an uploaded xlsx list of company names, then its rows matched to the companies. */
    static void attach(StandInServer server, HttpServer http) {
        attach(server);
        String api = "/open/app/v1/batch_export";
        http.createContext(api + "/enterprise_upload", EnterpriseEndpoints::batchUpload);
        server.handle(api + "/enterprise_query", r -> {
            List<String> names = BATCHES.get(r.param("batch_id", ""));
            if (names == null) {
                throw new StandInServer.ServerError(-1, "批量查询文件不存在");
            }
            JsonArray found = new JsonArray();
            for (String name : names) {
                for (JsonElement company : server.list("companies")) {
                    if (name.equals(company.getAsJsonObject().get("name").getAsString())) {
                        found.add(batchRow(company.getAsJsonObject()));
                    }
                }
            }
            JsonObject page = StandInServer.page(found, r, "page", "page_size");
            page.addProperty("batch_id", r.param("batch_id", ""));
            page.addProperty("total_num", names.size());
            page.addProperty("success_num", found.size());
            page.addProperty("failed_num", names.size() - found.size());
            return page;
        });
    }

    private static void batchUpload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        WebEndpoints.Part part = at < 0 ? null : WebEndpoints.multipartPart(exchange.getRequestBody().readAllBytes(),
                type.substring(at + 9).replace("\"", ""), "file");
        List<String> names = part == null ? null : sheetTexts(part.bytes);
        if (names == null || names.size() < 2) {
            WebEndpoints.send(exchange, 400, null, "请上传含企业名称的xlsx文件");
            return;
        }
        String id = "b" + (BATCHES.size() + 1);
        BATCHES.put(id, names.subList(1, names.size()));
        JsonObject file = new JsonObject();
        file.addProperty("file_id", id);
        file.addProperty("file_name", part.fileName);
        file.addProperty("file_size", part.bytes.length);
        file.addProperty("file_type", "XLSX");
        WebEndpoints.send(exchange, 200, file, "success");
    }

    /** The cell texts of an xlsx workbook (its shared strings, title row first), or null for another file. */
    private static List<String> sheetTexts(byte[] workbook) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(workbook))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("xl/sharedStrings.xml")) {
                    List<String> texts = new ArrayList<>();
                    Matcher cell = Pattern.compile("<t(?: [^>]*)?>([^<]*)</t>").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    while (cell.find()) {
                        String text = cell.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
                        if (!text.isEmpty()) {
                            texts.add(text);
                        }
                    }
                    return texts;
                }
            }
        }
        return null;
    }

    /** A matched company as the result rows read it. */
    private static JsonObject batchRow(JsonObject company) {
        JsonObject row = new JsonObject();
        row.add("org_id", company.get("uuid"));
        row.add("name", company.get("name"));
        row.add("legal_person", company.get("legal_person"));
        row.add("capital", company.get("reg_capital"));
        row.add("state", company.get("status"));
        row.addProperty("establish_time", LocalDate.parse(company.get("establish_date").getAsString())
                .atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        return row;
    }

    /** The user's groups (callers hold GROUPS' lock): the data file's at first. */
    private static List<JsonObject> groups(String userId) {
        if (!GROUPS.containsKey(userId)) {
            GROUPS.put(userId, new ArrayList<>());
            for (JsonElement group : monitor.getAsJsonArray("groups")) {
                addGroup(userId, group.getAsJsonObject().deepCopy());
            }
        }
        return GROUPS.get(userId);
    }

    private static void addGroup(String userId, JsonObject group) {
        GROUPS.get(userId).add(group);
        MEMBERS.put(userId + "/" + group.get("group_id").getAsString(), new LinkedHashSet<>());
    }

    private static Set<String> members(StandInServer.Request request, String groupId) {
        groups(request.param("userid", ""));
        Set<String> members = MEMBERS.get(request.param("userid", "") + "/" + groupId);
        if (members == null) {
            throw new StandInServer.ServerError(2002, "分组不存在");
        }
        return members;
    }

    /** The org id of the posted select_subject object. */
    private static String subjectId(StandInServer.Request request) {
        JsonObject subject = JsonParser.parseString(request.param("select_subject", "{}")).getAsJsonObject();
        JsonElement id = subject.get("subject_id");
        if (id == null || id.isJsonNull()) {
            throw new StandInServer.ServerError(-1, "no select_subject");
        }
        return id.getAsString();
    }

    private static int total(String userId) {
        return groups(userId).stream().mapToInt(g -> MEMBERS.get(userId + "/" + g.get("group_id").getAsString()).size()).sum();
    }

    /** The groups with their member counts and the quotas of the member's grade and the next one. */
    private static JsonObject groupInfo(String userId) {
        synchronized (GROUPS) {
            JsonArray list = new JsonArray();
            for (JsonObject group : groups(userId)) {
                JsonObject item = group.deepCopy();
                item.addProperty("current_num", MEMBERS.get(userId + "/" + group.get("group_id").getAsString()).size());
                item.add("max_num", monitor.get("group_max_num"));
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("current_num", total(userId));
            info.add("max_num", monitor.get("max_num"));
            info.add("group_list", list);
            info.add("next_group_max_num", monitor.get("next_group_max_num"));
            info.add("next_member_max_num", monitor.get("next_member_max_num"));
            return info;
        }
    }

    /** The user's group holding orgId, or null. */
    private static String groupOf(String userId, String orgId) {
        synchronized (GROUPS) {
            for (JsonObject group : groups(userId)) {
                if (MEMBERS.get(userId + "/" + group.get("group_id").getAsString()).contains(orgId)) {
                    return group.get("group_id").getAsString();
                }
            }
        }
        return null;
    }

    private static JsonObject company(StandInServer server, StandInServer.Request request) {
        String orgId = request.param("org_id", "");
        for (JsonElement element : server.list("companies")) {
            if (orgId.equals(element.getAsJsonObject().get("uuid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.ServerError(-1, "no such enterprise: " + orgId);
    }

    private static JsonArray modules(JsonObject... modules) {
        JsonArray array = new JsonArray();
        for (JsonObject module : modules) {
            array.add(module);
        }
        return array;
    }

    private static JsonObject module(int type, JsonElement moduleData) {
        JsonObject module = new JsonObject();
        module.addProperty("module_type", type);
        module.add("module_data", moduleData);
        return module;
    }

    /** The business card: name, registration facts, introduction, share link and monitor state. */
    private static JsonObject basic(JsonObject company, JsonObject data, String userId) {
        String uuid = company.get("uuid").getAsString();
        String name = company.get("name").getAsString();
        JsonObject basic = new JsonObject();
        basic.addProperty("enterprise_name", name);
        Long updated = UPDATE_REQUESTS.get(uuid);
        basic.addProperty("update_time_desc", updated == null ? "" : "更新中");
        basic.addProperty("update_seconds", "86400");
        basic.addProperty("can_updated", updated == null);
        basic.addProperty("has_invoice", data.getAsJsonObject("invoices").has(uuid));
        String introduction = name + "成立于" + company.get("establish_date").getAsString()
                + "，所属行业为" + company.get("industry").getAsString() + "。";
        basic.addProperty("enterprise_introduction", introduction);
        JsonArray intro = new JsonArray();
        intro.add(introduction("企业简介", introduction));
        intro.add(introduction("经营范围", company.get("industry").getAsString() + "相关业务。"));
        basic.add("enterprise_introduction_list", intro);
        JsonArray facts = new JsonArray();
        facts.add(fact("法定代表人", company.get("legal_person").getAsString()));
        facts.add(fact("注册资本", company.get("reg_capital").getAsString()));
        facts.add(fact("成立日期", company.get("establish_date").getAsString()));
        facts.add(fact("登记状态", company.get("status").getAsString()));
        facts.add(fact("所属地区", company.get("province_name").getAsString()));
        facts.add(fact("所属行业", company.get("industry").getAsString()));
        basic.add("enterprise_basic_list", facts);
        JsonObject share = new JsonObject();
        share.addProperty("share_url", "/share/enterprise?org_id=" + uuid);
        share.addProperty("share_title", name);
        share.addProperty("share_desc", company.get("industry").getAsString());
        basic.add("share_info", share);
        JsonObject monitor = new JsonObject();
        String groupId = groupOf(userId, uuid);
        monitor.addProperty("is_monitor", groupId != null);
        monitor.addProperty("can_add_listed_group", true);
        monitor.addProperty("group_id", groupId);
        basic.add("dynamic_monitor_info", monitor);
        return basic;
    }

    private static JsonObject introduction(String title, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("introduction_title", title);
        item.addProperty("introduction_content", content);
        return item;
    }

    private static JsonObject fact(String key, String value) {
        JsonObject fact = new JsonObject();
        fact.addProperty("enterprise_basic_key", key);
        fact.addProperty("enterprise_basic_value", value);
        return fact;
    }

    /** The shareholder module, then the modules the data file holds for the company. */
    private static JsonArray extra(StandInServer server, JsonObject data, JsonObject company) {
        JsonArray modules = modules(module(2, shareholders(server, company)));
        JsonElement more = data.getAsJsonObject("modules").get(company.get("uuid").getAsString());
        if (more != null) {
            modules.addAll(more.getAsJsonArray());
        }
        return modules;
    }

    /** One shareholder module listing the people of the shared list who belong to the company, each labelled with its role. */
    private static JsonArray shareholders(StandInServer server, JsonObject company) {
        JsonArray holders = new JsonArray();
        for (JsonElement element : server.list("people")) {
            JsonObject person = element.getAsJsonObject();
            if (company.get("uuid").getAsString().equals(person.get("company_uuid").getAsString())) {
                JsonObject holder = new JsonObject();
                holder.add("name", person.get("name"));
                holder.add("label_name", person.get("role"));
                holders.add(holder);
            }
        }
        JsonArray modules = new JsonArray();
        if (holders.size() > 0) {
            JsonObject module = new JsonObject();
            module.addProperty("title", "股东信息");
            module.addProperty("total", holders.size());
            module.addProperty("has_more", false);
            module.add("list", holders);
            modules.add(module);
        }
        return modules;
    }

    /** The search data's risk type that each risk tile of the grid counts. */
    private static final Map<String, String> RISK_TILES = Map.of("司法案件", "judicial", "行政处罚", "penalty");

    /**
     * The grid with the company's own counts: 股东信息 its people, a risk tile its risk count of that type
     * (search-data.json's "risks"); a tile with none is not clickable, as the app shows such a tile.
     */
    private static JsonArray grid(StandInServer server, JsonArray grid, JsonObject risks, JsonObject company) {
        String uuid = company.get("uuid").getAsString();
        JsonArray answer = grid.deepCopy();
        for (JsonElement group : answer) {
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject tile = element.getAsJsonObject();
                String title = tile.get("title").getAsString();
                int total = tile.get("total").getAsInt();
                if (title.equals("股东信息")) {
                    total = StandInServer.filter(server.list("people"), "company_uuid", uuid).size();
                } else if (RISK_TILES.containsKey(title)) {
                    total = 0;
                    for (JsonElement risk : risks.has(uuid) ? risks.getAsJsonArray(uuid) : new JsonArray()) {
                        if (RISK_TILES.get(title).equals(risk.getAsJsonObject().get("risk_type").getAsString())) {
                            total += risk.getAsJsonObject().get("count").getAsInt();
                        }
                    }
                }
                tile.addProperty("total", total);
                tile.addProperty("can_click", total > 0);
            }
        }
        return answer;
    }

    /** The invoice header: the company's name plus the tax data the data file holds for it. */
    private static JsonObject invoice(JsonObject data, JsonObject company) {
        JsonElement taxData = data.getAsJsonObject("invoices").get(company.get("uuid").getAsString());
        if (taxData == null) {
            throw new StandInServer.ServerError(-1, "no invoice data");
        }
        JsonObject invoice = taxData.getAsJsonObject().deepCopy();
        invoice.add("corp_invoice_name", company.get("name"));
        return invoice;
    }

    private static JsonObject read(String file) {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("enterprise stand-in data missing: " + e, e);
        }
    }
}
