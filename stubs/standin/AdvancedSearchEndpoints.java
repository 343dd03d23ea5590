/*
 * Stand-in server endpoints of advanced, group and export search: the advanced filter's
 * search_conditions applied to the company search (matches(), called by SearchEndpoints), the
 * group, investment organisation and brand search (and its summary heading the company search)
 * over stubs/standin/advanced-search-data.json,
 * the phone numbers and addresses of the companies that nearby search answers with, and the export
 * quota (a paid member, StandInServer.isMember, has EXPORTS_PER_DAY exports a day, a user without
 * membership none).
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

public final class AdvancedSearchEndpoints {
    static final int EXPORTS_PER_DAY = 5;
    /** A condition's field and the company field it filters. */
    /** The kinds of the group search's "type", in the order of the app's group header tabs. */
    private static final java.util.List<String> KINDS = java.util.List.of("集团", "投资机构", "品牌产品");
    private static final Map<String, String> FIELDS = Map.of("state", "status", "big_industry", "industry", "province", "province_name");

    private AdvancedSearchEndpoints() {
    }

    private static JsonObject data;

    static void attach(StandInServer server) {
        data = read(System.getProperty("yuqing.server.advanced", "stubs/standin/advanced-search-data.json"));
        server.handle("/open/app/v1/search/group_product_invest_org/list", r -> StandInServer.page(
                StandInServer.search(StandInServer.filter(data.getAsJsonArray("groups"), "type", r.param("type", "")),
                        r.param("query", null), "group_name", "company_name", "product_name"), r, "page", "page_size"));
        // the company search's group header: the first matches of every kind, with each kind's total
        server.handle("/open/app/v1/search/group_product_invest_org/summary", r -> {
            JsonArray found = StandInServer.search(data.getAsJsonArray("groups"), r.param("query", null), "group_name", "company_name", "product_name");
            JsonObject summary = StandInServer.page(new JsonArray(), r, "page", "page_size");
            for (JsonElement item : StandInServer.page(found, r, "page", "page_size").getAsJsonArray("list")) {
                JsonObject row = item.getAsJsonObject().deepCopy();
                row.addProperty("type", KINDS.indexOf(row.get("type").getAsString())); // the header's tab: 0 group, 1 organisation, 2 brand
                summary.getAsJsonArray("list").add(row);
            }
            summary.addProperty("total", found.size());
            String[] totals = {"group_total", "invest_org_total", "product_total"};
            for (int kind = 0; kind < totals.length; kind++) {
                summary.addProperty(totals[kind], StandInServer.filter(found, "type", KINDS.get(kind)).size());
            }
            return summary;
        });
        server.handle("/open/member_center/v1/auth/get_export_quota", r -> {
            JsonObject quota = new JsonObject();
            quota.addProperty("today_remain_times", server.isMember(r.param("userid", "")) ? EXPORTS_PER_DAY : 0);
            return quota;
        });
    }

    /** Adds the company's phone numbers and address (called by SearchEndpoints' nearby search). */
    static void addContact(JsonObject item) {
        JsonObject contact = data.getAsJsonObject("contacts").getAsJsonObject(item.get("org_id").getAsString());
        if (contact != null) {
            item.add("phone_num", contact.get("phone_num").deepCopy());
            item.add("address", contact.get("address"));
        }
    }

    /** Whether the company meets every posted search condition: one of its options, none of its no_options. */
    static boolean matches(JsonObject company, String posted) {
        if (posted == null || !posted.trim().startsWith("[")) {
            return true;
        }
        for (JsonElement element : JsonParser.parseString(posted).getAsJsonArray()) {
            JsonObject condition = element.getAsJsonObject();
            String field = FIELDS.get(condition.has("field") ? condition.get("field").getAsString() : "");
            if (field == null || !company.has(field)) {
                continue;
            }
            String value = company.get(field).getAsString();
            if (condition.has("options") && condition.getAsJsonArray("options").size() > 0 && !has(condition.getAsJsonArray("options"), value)
                    || condition.has("no_options") && has(condition.getAsJsonArray("no_options"), value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean has(JsonArray options, String value) {
        for (JsonElement option : options) {
            if (option.getAsJsonObject().has("value") && value.equals(option.getAsJsonObject().get("value").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject read(String file) {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("advanced search data not readable: " + e, e);
        }
    }
}
