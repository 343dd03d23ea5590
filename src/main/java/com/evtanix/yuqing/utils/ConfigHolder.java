/*
 * Keeps the app's assistant configuration as one shared static map and reads typed values out of
 * it on demand. loadConfig first installs a built-in default map so readers work at once, then
 * asks the server for the real map, swaps it in, posts event 105 and runs the optional callback.
 * Every getter tolerates a null map or a value of the wrong type, and falls back to "", null or an
 * empty list. The question-list helpers copy a string list from the map and substitute
 * placeholders such as "<company_name>" into it.
 */
package com.evtanix.yuqing.utils;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.AppTabInfo;
import com.evtanix.yuqing.bean.BotParam;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.widget.web.MatchItem;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置维护工具：单例对象，封装对配置缓存的操作
 */
public final class ConfigHolder {

    /**
     * Only replaceInList and buildSearchQuestions use it, to reach the instance method
     * getStringList.
     */
    public static final ConfigHolder instance = new ConfigHolder();

    private ConfigHolder() {}

    public static boolean configLoaded;
    /**
     * Shared by all getters and replaced whole, never merged, by loadConfig; it is null until
     * loadConfig first runs.
     */
    public static Map<?, ?> config;

    public static String getAgentType() {
        // Gives "" when the map is not loaded, the key is missing or the value is not a String.
        Object configValue = config == null ? null : config.get("agent_type");
        String result = configValue instanceof String ? (String) configValue : null;
        return result == null ? "" : result;
    }
    public static BotParam getBotParam() {
        // A missing or non-String entry is passed to JsonUtils.fromJson as null.
        Object configValue = config == null ? null : config.get("bot_param_str");
        String result = configValue instanceof String ? (String) configValue : null;
        return JsonUtils.fromJson(result, BotParam.class);
    }
    public static BotParam getSearchParam() {
        Object configValue = config == null ? null : config.get("search_param_str");
        String result = configValue instanceof String ? (String) configValue : null;
        return JsonUtils.fromJson(result, BotParam.class);
    }
    public static String getBotUrl() {
        BotParam param = getBotParam();
        // Gives "" when the parameter cannot be read or has no url, so callers never receive null.
        return param == null || param.getUrl() == null ? "" : param.getUrl();
    }
    public static List<AppTabInfo> getAppTabs() {
        List<AppTabInfo> appTabs = new ArrayList<>();
        Object configValue = config == null ? null : config.get("app_tab_infos");
        Iterable<?> collection = configValue instanceof List ? (List<?>) configValue : null;
        if (collection != null) {
            for (Object item : collection) {
                if (item instanceof Map<?, ?>) {
                    // Each map entry is turned back into JSON and parsed into AppTabInfo; entries
                    // that are not maps, or that parse to null, are dropped.
                    AppTabInfo model = JsonUtils.fromJson(JsonUtils.toJson(item), AppTabInfo.class);
                    if (model != null) {
                        appTabs.add(model);
                    }
                }
            }
        }
        // An empty result becomes null rather than an empty list, so callers must check for null.
        return appTabs.isEmpty() ? null : appTabs;
    }
    private List<String> getStringList(String key) {
        // Gives null when the key is absent or not a List, and an empty list when the List holds
        // no Strings; non-String items are skipped.
        Object configValue = config == null ? null : config.get(key);
        Iterable<?> collection = configValue instanceof List ? (List<?>) configValue : null;
        if (collection == null) {
            return null;
        }
        List<String> items = new ArrayList<>();
        for (Object item : collection) {
            if (item instanceof String) {
                items.add((String) item);
            }
        }
        return items;
    }
    /**
     * 加载配置：先写入默认配置，再发起请求获取配置数据，更新本地缓存
     * @param callback 加载成功后回调
     */
    public static void loadConfig(kotlin.jvm.functions.Function0<Unit> callback) {
        // The defaults are installed synchronously so the question lists are available before the
        // request answers; if the request fails they stay in place.
        config = JsonUtils.fromJson("{\"bot_param_str\":\"{\\\"url\\\":\\\"/yuqingwebapp/yuqingapp/#/aime?entrance=1-1\\\",\\\"webViewDisplayStyle\\\":0,\\\"title\\\":\\\"快查秘书\\\"}\",\"search_param_str\":\"{\\\"url\\\":\\\"/yuqingwebapp/yuqingapp/#/aime?entrance=1-2\\\",\\\"webViewDisplayStyle\\\":0,\\\"title\\\":\\\"快查秘书\\\"}\",\"bot_questions_qyxq\":[\"\",\"<company_name>值得去吗？\",\"<company_name>怎么样？\",\"<company_name>是否有合作风险？\"],\"bot_questions_shcyl\":[\"<company_name>的产业链布局\",\"<company_name>在<chain_name>产业链上的竞争力如何？\",\"<company_name>在<chain_name>产业链上关键的合作伙伴是谁？\"],\"bot_questions_qzdc\":[\"<company_name>的工作前景如何？\",\"<company_name>工作的口碑风评如何？\",\"<company_name>的工作怎么样？\"],\"bot_questions_bgjl\":[\"<company_name>近期的变更背后代表什么？\"],\"bot_questions_other\":[\"<company_name>值得去吗？\",\"<company_name>怎么样？\",\"<company_name>是否有合作风险？\"],\"bot_questions_yqxqy\":[\"<company_name>的园区规模及优势是什么？\"],\"bot_questions_nbxqy\":[\"<company_name>的财务情况\"],\"bot_questions_zxzjy\":[\"通过分析以上资讯的内容，请问对<company_name>有哪些影响？\"],\"questions_search\":[\"<company_name>怎么样？\",\"<company_name>的财务情况？\",\"<company_name>的联系方式？\",\"<company_name>有什么风险？\"]}", Map.class);
        RequestApi.getInstance().requestAiConfig(new SingleDataCallback<Map<String, ?>>() {
            @Override
            protected void onDataParsed(JSONObject responseObject, Map<String, ?> data) {
                try {
                    // The server map replaces the defaults entirely, so a key missing from the
                    // response no longer has a default value.
                    config = data;
                    // Posted after the swap, so listeners handling event 105 read the new values.
                    EventBus.post(new MessageEvent(105));
                    if (callback != null) {
                        callback.invoke();
                    }
                } catch (Exception e) {
                    // An exception thrown by the event or the callback is only logged; config has
                    // already been replaced by then.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 重载函数：使用默认参数加载配置
     */
    public static void loadConfig() {
        loadConfig(null);
    }

    public static boolean isKuaichaAgent() {
        // With no config the agent type is "", so this is false.
        return Intrinsics.areEqual(getAgentType(), "kuaicha_agent");
    }

    public static String replaceCompanyName(String question, String companyName) {
        Intrinsics.checkNotNullParameter(companyName, "companyName");

        // Replaces every literal "该公司" with the company name; a null question gives "".
        String result = question == null ? null : question.replace("该公司", companyName);
        return result == null ? "" : result;
    }
    public static String findCompanyName(List<MatchItem> matches) {
        if (matches == null) {
            return null;
        }
        // Returns the value of the first item whose name is exactly "<company_name>", and null for
        // a null list or when no item matches.
        for (MatchItem item : matches) {
            boolean isMatch = item.getName() != null && item.getName().equals("<company_name>");
            if (isMatch) {
                return item.getValue();
            }
        }
        return null;
    }
    public static List<String> replaceInList(String type, String key, String value) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");

        List<String> result = new ArrayList<>();
        // The list is copied, so the replacements below never change the map's own list.
        List<String> items = instance.getStringList(type);
        if (items != null) {
            result.addAll(items);
        }
        int index = 0;
        // set() does not change the list's size, so editing inside this loop is allowed; index
        // mirrors the loop position, e.g. ["<company_name>怎么样？"] with key "<company_name>" and
        // value "Acme" becomes ["Acme怎么样？"].
        for (Object ignored : result) {
            int position = index++;
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            int i = position;
            result.set(i, result.get(i).replace(key, value));
        }
        return result;
    }
    public static List<String> buildSearchQuestions(String type, List<MatchItem> matches) {
        Intrinsics.checkNotNullParameter(type, "type");

        List<String> questions = new ArrayList<>();
        List<String> items = instance.getStringList(type);
        if (items != null) {
            questions.addAll(items);
        }
        // A missing or empty list returns the empty list at once, without joining.
        if (questions.isEmpty()) {
            return questions;
        }
        // The questions are joined with a separator so each match is applied to all of them in one
        // pass; a limit of -1 means no truncation.
        String content = CollectionsKt.joinToString(questions, "*#*##*#*", "", "", -1, "...", null);
        if (matches != null) {
            for (MatchItem matchItem : matches) {
                // Only matches with a non-empty name and a non-empty value take part.
                boolean isValid = matchItem.getName() != null && CommonUtils2.isNotEmpty(matchItem.getName()) && matchItem.getValue() != null && CommonUtils2.isNotEmpty(matchItem.getValue());
                if (isValid) {
                    content = content.replace(matchItem.getName(), matchItem.getValue());
                } else {
                    // A match with an empty name or value is skipped, keeping the substitutions
                    // made by other matches.
                    continue;
                }
            }
        }
        // Splitting on the same separator with limit 0 restores one string per question, e.g.
        // ["A<company_name>", "B"] with "<company_name>"→"Acme" gives "A<company_name>*#*##*#*B",
        // then "AAcme*#*##*#*B", then ["AAcme", "B"]; a value containing the separator would yield
        // extra entries.
        return StringsKt.split(content, new String[]{"*#*##*#*"}, false, 0);
    }

    public static void reloadConfig() {
        // Mask 1 selects the default callback, so the config reloads with no callback.
        loadConfigDefault(null, 1, null);
    }
    public static void loadConfigDefault(kotlin.jvm.functions.Function0 callback, int i, Object obj) {
        // When bit 1 of the mask is set, the given callback is ignored and null is used.
        loadConfig((i & 1) != 0 ? null : callback);
    }

}
