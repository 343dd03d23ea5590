/*
 * Stand-in server endpoints of the search part: company keyword search with its filters and
 * paging, person, risk, trademark, patent, copyright and bidding search (with the trademark and
 * patent filter groups and the copyright years, dates counted by year, and date filters), the
 * search history and visit log, the data related to a keyword (the company search's data header),
 * the filter config (mixed_filter.json),
 * saved search conditions (save, list, rename/subscribe, batch delete, same-condition check) with
 * their push records (the companies a subscribed condition's keyword finds), and nearby search.
 * Companies and people are the shared "companies" and "people" lists; stubs/standin/search-data.json
 * adds made-up coordinates, filter config, risk counts, trademarks, patents, copyrights and
 * tenders. What the app saves (each user's visit log and conditions) is kept in memory. Company search
 * takes the province and city codes of the area filter and the posted sorts.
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
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

final class SearchEndpoints {
    /** Each user's visit log entries: biz_code, visit_type (0 keyword, 1 visited page), content, ext, record_id. */
    static final java.util.Map<String, List<JsonObject>> VISIT_LOG = new java.util.HashMap<>();
    /** Each user's saved conditions in save order, newest last. */
    static final java.util.Map<String, List<JsonObject>> CONDITIONS = new java.util.HashMap<>();
    private static int nextId = 1;

    private SearchEndpoints() {
    }

    static void attach(StandInServer server) {
        JsonObject data = read(System.getProperty("yuqing.server.search", "stubs/standin/search-data.json"));
        server.handle("/enterprise_info_app/V1/search/vip/company_search_app", r -> echo(r, page(companies(server, data, r), r)));
        server.handle("/enterprise_info_app/V1/search/vip/nearby_search", r -> echo(r, page(nearby(server, data, r), r)));
        server.handle("/open/person_search/v1/search/vip/query", r -> echo(r, page(people(server, r), r)));
        String api = "/open/app/v1";
        server.handle(api + "/search/vip/risk_search", r -> echo(r, page(risks(server, data, r), r)));
        for (JsonElement tender : data.getAsJsonArray("tenders")) { // notices stay recent: published some days before today
            JsonObject notice = tender.getAsJsonObject();
            notice.addProperty("pub_time", LocalDate.now(ZoneOffset.ofHours(8)).minusDays(notice.remove("pub_days_ago").getAsLong())
                    .atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        }
        server.handle(api + "/enterprise/intellectual_property/trademark/vip/list", r -> echo(r, page(dated(dated(matching(data, "trademarks", r,
                "trademark_name", "trademark_status", "trademark_status", "trademark_category", "trademark_category"), r,
                "apply_time", "apply_time", "apply_time_ge", "apply_time_le"), r, "register_time", "register_time", "register_time_ge", "register_time_le"), r)));
        server.handle(api + "/enterprise/intellectual_property/patent_info/vip/list", r -> echo(r, page(dated(dated(matching(data, "patents", r,
                "patent_name", "patent_type", "patent_type", "status", "status"), r,
                "application_date", "apply_time", "apply_time_ge", "apply_time_le"), r, "publish_date", "publish_time", "publish_time_ge", "publish_time_le"), r)));
        server.handle(api + "/enterprise/enter_announce/vip/search", r -> echo(r, page(dated(matching(data, "tenders", r,
                "title", "province_code", "province_code", "announcement_type", "type"), r, "pub_time", "publish_time", "publish_time_start", "publish_time_end"), r)));
        server.handle("/enterprise_info_app/V1/rights/search", r -> {
            JsonObject page = page(matching(data, "copyrights", r, "name", "type", "type", "years", "publish_time_year"), r);
            JsonArray items = new JsonArray();
            for (JsonElement source : page.remove("list").getAsJsonArray()) {
                JsonObject item = new JsonObject();
                item.add("source", source);
                items.add(item);
            }
            page.add("items", items);
            java.util.Map<String, Integer> years = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonElement work : matching(data, "copyrights", r, "name", "type", "type")) {
                years.merge(work.getAsJsonObject().get("publish_time_year").getAsString(), 1, Integer::sum);
            }
            JsonArray buckets = new JsonArray();
            years.forEach((year, count) -> buckets.add(JsonParser.parseString("{\"key\": \"" + year + "\", \"doc_count\": " + count + "}")));
            page.add("other_agg", JsonParser.parseString("{\"publish_time_year\": {\"buckets\": " + buckets + "}}"));
            return echo(r, page);
        });
        server.handle(api + "/enterprise/intellectual_property/trademark/aggs", r -> groups(matching(data, "trademarks", r, "trademark_name"),
                "trademark_status", "status", "trademark_category", "trademark_category", "apply_time", "apply_time", "register_time", "register_time"));
        server.handle(api + "/enterprise/intellectual_property/patent_info/aggs_v1", r -> groups(matching(data, "patents", r, "patent_name"),
                "status", "status", "patent_type", "patent_type", "application_date", "apply_time", "publish_date", "publish_time"));
        server.handle(api + "/search/condition_config", r -> data.getAsJsonObject("condition_config").get(r.param("type", "")));
        server.handle(api + "/data_search/vip/comprehensive_search/sorted", r -> relatedData(server, data, r));
        for (String banner : new String[]{"company", "person", "risksearch", "trademark", "patent", "copyright", "search_tender"}) {
            server.handle("/jstore/V1/banner/" + banner + "/list", r -> new JsonArray());
        }
        server.handle("/jstore/V1/visitlog/add", SearchEndpoints::addVisit);
        server.handle("/jstore/V1/visitlog/classified/list", SearchEndpoints::visits);
        server.handle("/jstore/V1/visitlog/delete", SearchEndpoints::deleteVisits);
        server.handle(api + "/search_condition/save", r -> saveCondition(server, r));
        server.handle(api + "/search_condition/list", r -> {
            synchronized (CONDITIONS) {
                JsonArray list = new JsonArray();
                List<JsonObject> saved = conditions(r);
                for (int i = saved.size() - 1; i >= 0; i--) {
                    if (saved.get(i).get("module").getAsString().equals(r.param("module", ""))) {
                        list.add(saved.get(i));
                    }
                }
                return StandInServer.page(list, r, "page", "page_size");
            }
        });
        server.handle(api + "/search_condition/update", r -> {
            JsonObject condition = condition(r);
            condition.addProperty("title", r.param("title", condition.get("title").getAsString()));
            condition.addProperty("is_subscribe", Boolean.parseBoolean(r.param("is_subscribe", "false")));
            condition.addProperty("has_push_record", pushRecords(server, condition).size() > 0);
            return new JsonObject();
        });
        server.handle(api + "/search_condition/delete", r -> {
            synchronized (CONDITIONS) {
                if (Boolean.parseBoolean(r.param("delete_all", "false"))) {
                    conditions(r).removeIf(c -> c.get("module").getAsString().equals(r.param("module", "")));
                } else {
                    JsonArray ids = JsonParser.parseString(r.param("condition_ids", "[]")).getAsJsonArray();
                    conditions(r).removeIf(c -> ids.contains(c.get("condition_id")));
                }
                return new JsonObject();
            }
        });
        server.handle(api + "/search_condition/is_same_condition", r -> {
            JsonObject same = new JsonObject();
            synchronized (CONDITIONS) {
                same.addProperty("total", conditions(r).stream().filter(c -> c.get("module").getAsString().equals(r.param("module", ""))).count());
                for (JsonObject condition : conditions(r)) {
                    if (condition.get("module").getAsString().equals(r.param("module", ""))
                            && condition.get("content").getAsString().equals(r.param("content", ""))) {
                        same.add("condition_id", condition.get("condition_id"));
                        same.add("title", condition.get("title"));
                    }
                }
            }
            return same;
        });
        server.handle(api + "/push_record/list", r -> StandInServer.page(pushRecords(server, condition(r)), r, "page", "page_size"));
    }

    /** One push a day the condition was subscribed: the companies that its saved keyword and conditions find. */
    private static JsonArray pushRecords(StandInServer server, JsonObject condition) {
        JsonArray records = new JsonArray();
        if (!condition.get("is_subscribe").getAsBoolean()) {
            return records;
        }
        JsonObject content = JsonParser.parseString(condition.get("content").getAsString()).getAsJsonObject();
        JsonObject params = content.has("params") ? content.getAsJsonObject("params") : new JsonObject();
        String keyword = params.has("keyword") ? params.get("keyword").getAsString() : "";
        JsonArray found = new JsonArray();
        for (JsonElement company : StandInServer.search(server.list("companies"), keyword, "name", "legal_person", "industry")) {
            if (AdvancedSearchEndpoints.matches(company.getAsJsonObject(), String.valueOf(params.get("search_conditions")))) {
                found.add(company);
            }
        }
        if (found.size() > 0) {
            JsonObject record = new JsonObject();
            record.addProperty("push_id", condition.get("condition_id").getAsString() + "-1");
            record.addProperty("num", found.size());
            record.addProperty("content", "「" + condition.get("title").getAsString() + "」新增" + found.size() + "家企业");
            JsonObject extra = new JsonObject();
            extra.add("searchFilter", content);
            record.addProperty("scheme_url", "kuaicha://AdvanceSearchResultPage?extraData="
                    + java.net.URLEncoder.encode(extra.toString(), StandardCharsets.UTF_8));
            records.add(record);
        }
        return records;
    }

    /** Companies with the keyword in name, legal person or industry, then the posted filters. */
    private static JsonArray companies(StandInServer server, JsonObject data, StandInServer.Request r) {
        JsonArray result = new JsonArray();
        JsonArray found = StandInServer.search(server.list("companies"), r.param("keyword", null), "name", "legal_person", "industry");
        for (JsonElement element : found) {
            JsonObject company = element.getAsJsonObject();
            if (areaMatches(company, r)
                    && industryMatches(data, company, r)
                    && matches(company.get("status").getAsString(), r.param("state", null))
                    && AdvancedSearchEndpoints.matches(company, r.param("search_conditions", null))) {
                result.add(item(data, company));
            }
        }
        return sorted(result, r.param("sorts", null));
    }

    /** The rows in the order of the posted sorts ([{field, direction}]: establish_time, capital_rmb or capital_paid_standard, ASC or DESC). */
    private static JsonArray sorted(JsonArray rows, String sorts) {
        if (sorts == null || !sorts.trim().startsWith("[")) {
            return rows;
        }
        java.util.Comparator<JsonObject> order = (a, b) -> 0;
        for (JsonElement element : JsonParser.parseString(sorts).getAsJsonArray()) {
            JsonObject sort = element.getAsJsonObject();
            String field = sort.get("field").getAsString();
            java.util.Comparator<JsonObject> by = field.equals("establish_time") ? java.util.Comparator.comparingLong(row -> row.get("establish_time").getAsLong())
                    : field.equals("capital_rmb") ? byAmount("capital")
                    : field.equals("capital_paid_standard") ? byAmount("paid_capital")
                    : null;
            if (by != null) {
                order = order.thenComparing("DESC".equals(sort.get("direction").getAsString()) ? by.reversed() : by);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(row -> list.add(row.getAsJsonObject()));
        list.sort(order);
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    /** The rows by the amount their field holds ("500万元人民币": 500). */
    private static java.util.Comparator<JsonObject> byAmount(String field) {
        return java.util.Comparator.comparingDouble(row -> Double.parseDouble(row.get(field).getAsString().replaceAll("[^0-9.]", "")));
    }

    /** Companies within around.radius km (default 5 km) of around's point, nearest first. */
    private static JsonArray nearby(StandInServer server, JsonObject data, StandInServer.Request r) {
        JsonObject around = JsonParser.parseString(r.param("around", "{}")).getAsJsonObject();
        double lat = around.has("lat") ? around.get("lat").getAsDouble() : 0;
        double lng = around.has("lon") ? around.get("lon").getAsDouble() : 0;
        double radius = around.has("radius") && around.get("radius").getAsDouble() > 0 ? around.get("radius").getAsDouble() * 1000 : 5000;
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : companies(server, data, r)) {
            JsonObject item = element.getAsJsonObject();
            JsonArray point = item.getAsJsonArray("coordinates");
            if (point != null) {
                double metres = distance(lat, lng, point.get(1).getAsDouble(), point.get(0).getAsDouble());
                if (metres <= radius) {
                    item.addProperty("distance", Math.round(metres));
                    AdvancedSearchEndpoints.addContact(item);
                    near.add(item);
                }
            }
        }
        near.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        JsonArray result = new JsonArray();
        near.forEach(result::add);
        return result;
    }

    /**
     * The data related to the keyword, as the company search's data header reads it: for each kind of
     * data (news, trademarks, patents, copyrights, tenders) that holds the keyword, its first match as
     * {module_desc, title, icon2}, up to pageSize of them; total counts every match.
     */
    private static JsonObject relatedData(StandInServer server, JsonObject data, StandInServer.Request r) {
        String keyword = r.param("keyword", "");
        String[][] modules = {{"新闻", "title"}, {"商标", "trademark_name"}, {"专利", "patent_name"}, {"著作权", "name"}, {"招投标", "title"}};
        JsonArray[] lists = {server.list("news"), data.getAsJsonArray("trademarks"), data.getAsJsonArray("patents"),
                data.getAsJsonArray("copyrights"), data.getAsJsonArray("tenders")};
        JsonArray moduleData = new JsonArray();
        int total = 0;
        for (int i = 0; i < modules.length && !keyword.isEmpty(); i++) {
            JsonArray found = StandInServer.search(lists[i], keyword, modules[i][1]);
            total += found.size();
            if (found.size() > 0 && moduleData.size() < r.intParam("pageSize", 3)) {
                JsonObject module = new JsonObject();
                module.addProperty("module_desc", modules[i][0]);
                module.add("title", found.get(0).getAsJsonObject().get(modules[i][1]));
                module.addProperty("icon2", server.baseUrl() + "/static/data_module_" + i + ".png");
                moduleData.add(module);
            }
        }
        JsonObject related = new JsonObject();
        related.addProperty("total", total);
        related.add("module_data", moduleData);
        return related;
    }

    /** People whose name holds the keyword, each with the company they belong to. */
    private static JsonArray people(StandInServer server, StandInServer.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement element : StandInServer.search(server.list("people"), r.param("keyword", null), "name")) {
            JsonObject person = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("ifind_psnl_id", person.get("id"));
            item.add("psnl_name", person.get("name"));
            JsonArray relevances = new JsonArray();
            for (JsonElement company : StandInServer.filter(server.list("companies"), "uuid", person.get("company_uuid").getAsString())) {
                JsonObject relevance = new JsonObject();
                relevance.add("company_name", company.getAsJsonObject().get("name"));
                relevance.addProperty("company_num", 1);
                relevance.add("province", company.getAsJsonObject().get("province_name"));
                relevances.add(relevance);
            }
            item.addProperty("company_total_num", relevances.size());
            item.add("person_relevances", relevances);
            result.add(item);
        }
        return result;
    }

    /** Whether the company lies in a posted province (province_code) or city (city_code); any company when neither is posted. */
    private static boolean areaMatches(JsonObject company, StandInServer.Request r) {
        String provinces = r.param("province_code", "");
        String cities = r.param("city_code", "");
        return provinces.isEmpty() && cities.isEmpty() || !provinces.isEmpty() && matches(company.get("province").getAsString(), provinces)
                || !cities.isEmpty() && matches(company.get("city").getAsString(), cities);
    }

    private static boolean matches(String value, String wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        for (String one : wanted.split(",")) {
            if (one.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A company as the result rows read it, with the paid capital its sort reads. */
    private static JsonObject item(JsonObject data, JsonObject company) {
        JsonObject item = new JsonObject();
        item.add("org_id", company.get("uuid"));
        item.add("name", company.get("name"));
        item.add("legal_person", company.get("legal_person"));
        item.add("province", company.get("province_name"));
        item.add("state", company.get("status"));
        item.add("capital", company.get("reg_capital"));
        item.add("paid_capital", company.get("paid_capital"));
        item.add("big_industry", company.get("industry"));
        item.addProperty("establish_time", LocalDate.parse(company.get("establish_date").getAsString())
                .atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        JsonElement point = data.getAsJsonObject("coordinates").get(company.get("uuid").getAsString());
        if (point != null) {
            item.add("coordinates", point.deepCopy());
        }
        return item;
    }

    /** One page of list with the request's keyword and filter hash echoed in "params", as the app checks. */
    private static JsonObject echo(StandInServer.Request r, JsonObject page) {
        JsonObject params = new JsonObject();
        params.addProperty("keyword", r.param("keyword", ""));
        if (r.params.containsKey("request_params_md5")) {
            params.addProperty("request_params_md5", r.params.get("request_params_md5"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", 0);
        answer.addProperty("status_msg", "success");
        answer.add("data", page);
        answer.addProperty("params", params.toString());
        return answer;
    }

    private static JsonObject page(JsonArray list, StandInServer.Request r) {
        return StandInServer.page(list, r, "page", r.params.containsKey("pagesize") ? "pagesize" : "page_size");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonElement addVisit(StandInServer.Request r) {
        synchronized (VISIT_LOG) {
            String content = r.param("content", "");
            String biz = r.param("biz_code", "");
            int type = r.intParam("visit_type", 0);
            visitLog(r).removeIf(v -> v.get("biz_code").getAsString().equals(biz) && v.get("visit_type").getAsInt() == type
                    && v.get("content").getAsString().equals(content));
            JsonObject visit = new JsonObject();
            visit.addProperty("record_id", "v" + nextId++);
            visit.addProperty("biz_code", biz);
            visit.addProperty("visit_type", type);
            visit.addProperty("content", content);
            if (r.params.containsKey("ext")) {
                visit.add("ext", JsonParser.parseString(r.params.get("ext")));
            }
            visitLog(r).add(visit);
            return new JsonObject();
        }
    }

    /** The keywords searched (visit_type 0) and the pages visited (1) of one biz_code, newest first. */
    private static JsonElement visits(StandInServer.Request r) {
        synchronized (VISIT_LOG) {
            JsonArray searches = new JsonArray();
            JsonArray visited = new JsonArray();
            List<JsonObject> log = visitLog(r);
            for (int i = log.size() - 1; i >= 0; i--) {
                JsonObject visit = log.get(i);
                if (visit.get("biz_code").getAsString().equals(r.param("biz_code", ""))) {
                    (visit.get("visit_type").getAsInt() == 0 ? searches : visited).add(visit);
                }
            }
            JsonObject result = new JsonObject();
            result.add("search_records", searches);
            result.add("visit_records", visited);
            return result;
        }
    }

    private static JsonElement deleteVisits(StandInServer.Request r) {
        synchronized (VISIT_LOG) {
            String biz = r.param("biz_code", null);
            int type = r.intParam("visit_type", -1);
            JsonArray ids = JsonParser.parseString(r.param("record_ids", "[]")).getAsJsonArray();
            visitLog(r).removeIf(v -> (biz == null || v.get("biz_code").getAsString().equals(biz))
                    && (Boolean.parseBoolean(r.param("delete_all", "false")) ? type < 0 || v.get("visit_type").getAsInt() == type
                    : ids.contains(v.get("record_id"))));
            return new JsonObject();
        }
    }

    /** The signed-in user's visit log (callers hold VISIT_LOG's lock). */
    private static List<JsonObject> visitLog(StandInServer.Request r) {
        return VISIT_LOG.computeIfAbsent(r.param("userid", ""), user -> new ArrayList<>());
    }

    private static JsonElement saveCondition(StandInServer server, StandInServer.Request r) {
        synchronized (CONDITIONS) {
            String title = r.param("title", "");
            if (title.isEmpty()) {
                throw new StandInServer.ServerError(-1, "请输入条件名称");
            }
            JsonObject condition = new JsonObject();
            condition.addProperty("condition_id", "s" + nextId++);
            condition.addProperty("module", r.param("module", ""));
            condition.addProperty("title", title);
            condition.addProperty("content", r.param("content", "{}"));
            condition.addProperty("is_subscribe", Boolean.parseBoolean(r.param("is_subscribe", "false")));
            condition.addProperty("update_time", LocalDate.now().toString());
            condition.addProperty("has_push_record", pushRecords(server, condition).size() > 0);
            conditions(r).add(condition);
            return condition;
        }
    }

    /** The signed-in user's saved conditions (callers hold CONDITIONS' lock). */
    private static List<JsonObject> conditions(StandInServer.Request r) {
        return CONDITIONS.computeIfAbsent(r.param("userid", ""), user -> new ArrayList<>());
    }

    /** The signed-in user's condition of the request's condition_id. */
    private static JsonObject condition(StandInServer.Request r) {
        String id = r.param("condition_id", "");
        synchronized (CONDITIONS) {
            for (JsonObject condition : conditions(r)) {
                if (condition.get("condition_id").getAsString().equals(id)) {
                    return condition;
                }
            }
        }
        throw new StandInServer.ServerError(-1, "no such condition: " + id);
    }

    private static JsonObject read(String file) {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("search data not readable: " + e, e);
        }
    }

    /** Companies with the keyword in their name and the posted area and industry filters, each with its risk counts. */
    private static JsonArray risks(StandInServer server, JsonObject data, StandInServer.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement element : StandInServer.search(server.list("companies"), r.param("keyword", null), "name")) {
            JsonObject company = element.getAsJsonObject();
            JsonElement stats = data.getAsJsonObject("risks").get(company.get("uuid").getAsString());
            if (stats != null && matches(company.get("province").getAsString(), r.param("province_code", null))
                    && industryMatches(data, company, r)) {
                JsonObject item = new JsonObject();
                item.add("org_id", company.get("uuid"));
                item.add("name", company.get("name"));
                item.add("risk_stats", stats.deepCopy());
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The items of a search-data list with the keyword in nameField or in an applicant's or
     * tenderer's name, then each posted filter (request key, item field; comma-separated values).
     */
    private static JsonArray matching(JsonObject data, String list, StandInServer.Request r, String nameField, String... filters) {
        String keyword = r.param("keyword", "");
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            boolean found = item.get(nameField).getAsString().contains(keyword);
            for (String subjects : new String[]{"applicant", "tender", "bidder"}) {
                for (JsonElement subject : item.has(subjects) ? item.getAsJsonArray(subjects) : new JsonArray()) {
                    found |= subject.getAsJsonObject().get("subject_name").getAsString().contains(keyword);
                }
            }
            for (int i = 0; found && i < filters.length; i += 2) {
                found = matches(item.get(filters[i + 1]).getAsString(), r.param(filters[i], null));
            }
            if (found) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The items whose date field (yyyy-MM-dd or epoch seconds) lies in the posted range: a year
     * ("2021"), a recent period (one_month, three_month, half_year, one_year), or from/to seconds.
     */
    private static JsonArray dated(JsonArray items, StandInServer.Request r, String field, String preset, String from, String to) {
        String period = r.param(preset, "");
        int months = period.equals("one_month") ? 1 : period.equals("three_month") ? 3 : period.equals("half_year") ? 6 : period.equals("one_year") ? 12 : 0;
        long since = LocalDate.now(ZoneOffset.ofHours(8)).minusMonths(months).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8));
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonElement date = element.getAsJsonObject().get(field);
            if (date == null) {
                if (period.isEmpty() && !r.params.containsKey(from) && !r.params.containsKey(to)) {
                    result.add(element);
                }
                continue;
            }
            long seconds = date.getAsString().contains("-")
                    ? LocalDate.parse(date.getAsString()).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)) : date.getAsLong();
            if ((period.isEmpty() || (months > 0 ? seconds >= since : year(date).equals(period)))
                    && seconds >= Long.parseLong(r.param(from, String.valueOf(Long.MIN_VALUE)))
                    && seconds <= Long.parseLong(r.param(to, String.valueOf(Long.MAX_VALUE)))) {
                result.add(element);
            }
        }
        return result;
    }

    private static String year(JsonElement date) {
        return date.getAsString().contains("-") ? date.getAsString().substring(0, 4)
                : String.valueOf(java.time.Instant.ofEpochSecond(date.getAsLong()).atOffset(ZoneOffset.ofHours(8)).getYear());
    }

    /**
     * The filter groups of the items found, as {"group_items": {group: [{value, label, count}]}}
     * for each (item field, group) pair, led by an entry counting all of them. Statuses are two
     * levels, as the status panel shows them: each with one child standing for the whole status.
     * Date groups (named *_time) count the items by year, newest first.
     */
    private static JsonObject groups(JsonArray items, String... fields) {
        JsonObject groups = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            boolean status = fields[i + 1].equals("status");
            boolean date = fields[i + 1].endsWith("_time");
            java.util.Map<String, Integer> counts = date ? new java.util.TreeMap<>(java.util.Comparator.reverseOrder()) : new java.util.LinkedHashMap<>();
            for (JsonElement item : items) {
                JsonElement value = item.getAsJsonObject().get(fields[i]);
                if (value != null) {
                    counts.merge(date ? year(value) : value.getAsString(), 1, Integer::sum);
                }
            }
            JsonArray group = new JsonArray();
            group.add(groupItem("", status ? "全部" : "不限", items.size()));
            counts.forEach((value, count) -> {
                JsonObject entry = groupItem(value, date ? value + "年" : value, count);
                if (status) {
                    entry.getAsJsonArray("children").add(groupItem(value, "全部", count));
                }
                group.add(entry);
            });
            groups.add(fields[i + 1], group);
        }
        JsonObject answer = new JsonObject();
        answer.add("group_items", groups);
        return answer;
    }

    private static JsonObject groupItem(String value, String label, int count) {
        JsonObject item = new JsonObject();
        item.addProperty("value", value);
        item.addProperty("label", label);
        item.addProperty("count", count);
        item.add("children", new JsonArray());
        return item;
    }

    /**
     * Whether the company's industry (its category and sub-category names in industry_names) is
     * among the posted big_industry or small_industry names.
     */
    private static boolean industryMatches(JsonObject data, JsonObject company, StandInServer.Request r) {
        String wanted = (r.param("big_industry", "") + "," + r.param("small_industry", "")).replaceAll("^,+|,+$", "");
        for (JsonElement name : data.getAsJsonObject("industry_names").getAsJsonArray(company.get("industry").getAsString())) {
            if (matches(name.getAsString(), wanted)) {
                return true;
            }
        }
        return wanted.isEmpty();
    }
}
