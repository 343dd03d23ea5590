/*
 * Turns a voice-assistant JSON payload into ActionParam objects and then runs them. parseActions
 * reads the "action", "params" and "functionsName" keys. A "function" action yields one
 * ActionParam per listed function name, all built from the same params. "jump" and "videoPlay"
 * each yield one parsed param, and "close" and "back" each yield a bare param. dispatchAll first
 * lets runSystemAction consume back/close, then routes "jump" to handleJump and "function" to
 * handleFunction.
 */
package com.evtanix.yuqing.view.aime;

import android.text.TextUtils;

import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.view.aime.bean.ActionParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端动作分发器
 */
public class ActionDispatcher {

    private static final HashSet<Integer> handledPageIds = new HashSet<>();
    private static final HashSet<Integer> blockedPageIds = new HashSet<>();

    /**
     * The literal text "undefined" becomes an empty string; every other value, including an empty
     * one, is returned unchanged.
     */
    private static String normalizeValue(String s) {
        return "undefined".equals(s) ? "" : s;
    }


    public static boolean isEnabled() {
        return true;
    }


    /**
     * Returns true for "back" and "close" so that dispatchAll skips its own routing; any other
     * action returns false and falls through.
     */
    private static boolean runSystemAction(ActionParam actionParam) {
        String action = actionParam.action;
        boolean handled = true;
        if ("back".equals(action)) {
            GlobalHandler.post(() -> {
            });
        } else if ("close".equals(action)) {
            // Finishing the top activity is posted to GlobalHandler rather than run inline.
            GlobalHandler.post(ActivityHelper::finishTopActivity);
        } else {
            handled = false;
        }
        return handled;
    }


    private static void handleFunction(final ActionParam actionParam) {
        final String functionName = actionParam.function;
        // A null or empty function name does nothing. Only "JumpLogin" and "ClientAction" are
        // matched; any other name is silently ignored.
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        if ("JumpLogin".equals(functionName)) {
            GlobalHandler.post(() -> {
            });
        } else if ("ClientAction".equals(functionName)) {
            GlobalHandler.post(() -> {
            });
        }
    }

    private static void handleJump(final ActionParam actionParam) {
        final int pageId = actionParam.pageId;
    }

    private static ActionParam parseActionParam(String action,
                                                String functionName,
                                                String paramsJsonStr
    ) throws JSONException {
        // An empty params string yields null, which every caller treats as "skip". Malformed JSON
        // makes new JSONObject throw JSONException, which propagates to the caller.
        if (TextUtils.isEmpty(paramsJsonStr)) {
            return null;
        }

        ActionParam actionParam = new ActionParam();
        actionParam.action = action;
        actionParam.function = functionName;
        JSONObject params = new JSONObject(paramsJsonStr);
        // Absent keys fall back to defaults: pageId to 0, the other ints to -1, and strings to "".
        // For example, {"stockCode":"undefined","tabId":3} gives stockCode "", tabId 3 and naviId
        // -1.
        actionParam.pageId = params.optInt("pageId", 0);
        actionParam.url = normalizeValue(params.optString("url"));
        actionParam.title = normalizeValue(params.optString("title"));

        actionParam.stockCode = normalizeValue(params.optString("stockCode"));
        actionParam.stockName = normalizeValue(params.optString("stockName"));
        // The JSON key "marketId" fills the stockMarket field.
        actionParam.stockMarket = normalizeValue(params.optString("marketId"));

        actionParam.naviId = params.optInt("naviId", -1);
        actionParam.tabId = params.optInt("tabId", -1);
        actionParam.ctrlId = params.optInt("ctrlId", -1);
        actionParam.marketSortId = params.optInt("marketSortId", -1);
        // tabTitle skips normalizeValue, so a literal "undefined" is kept as is.
        actionParam.tabTitle = params.optString("tabTitle");
        actionParam.period = params.optInt("period", -1);
        actionParam.operation = normalizeValue(params.optString("operation"));
        return actionParam;
    }

    /**
     * 解析多个功能的参数
     */
    private static List<ActionParam> parseFunctionParams(String action,
                                                         JSONArray functionsName,
                                                         String paramsJsonStr
    ) throws JSONException {
        // Returns null when there are no params or no functionsName array. Otherwise each name is
        // parsed against the same params string, so names ["A","B"] yield two params that differ
        // only in function. "AddSelfStock" takes the same path as any other name.
        if (TextUtils.isEmpty(paramsJsonStr) || functionsName == null) {
            return null;
        }
        List<ActionParam> params = new ArrayList<>();
        for (int i = 0, size = functionsName.length(); i < size; i++) {
            // If getString throws, the exception escapes before parseActions adds anything, so the
            // whole function list is lost.
            String functionName = functionsName.getString(i);
            if ("AddSelfStock".equals(functionName)) {
                ActionParam param = parseActionParam(action, functionName, paramsJsonStr);
                if (param != null) {
                    params.add(param);
                }
            } else {
                ActionParam param = parseActionParam(action, functionName, paramsJsonStr);
                if (param != null) {
                    params.add(param);
                }
            }
        }
        return params;
    }


    /**
     * 客户端语音动作执行
     */
    public static void dispatchAll(ActionParam[] actionParams) {
        // The array itself must be non-null, or the loop throws NullPointerException; null
        // elements are skipped. A "videoPlay" param matches neither branch below and is ignored.
        for (ActionParam actionParam : actionParams) {
            if (actionParam == null || runSystemAction(actionParam)) {
                continue;
            }
            String action = actionParam.action;
            if ("jump".equals(action)) {
                handleJump(actionParam);
            } else if ("function".equals(action)) {
                handleFunction(actionParam);
            }
        }
    }


    /**
     * 解析客户端语音动作
     */
    public static ActionParam[] parseActions(JSONObject data) {
        // Never returns null. Null data, an unknown action, or a JSONException all yield an empty
        // array. Each branch adds only after parsing succeeds, so a caught exception leaves
        // nothing half-added.
        List<ActionParam> actionParams = new ArrayList<>();
        if (data != null) {
            try {
                String action = data.optString("action");
                String paramsJsonStr = data.optString("params");
                JSONArray functionsArray = data.optJSONArray("functionsName");
                if ("function".equals(action)) {
                    List<ActionParam> functionsParams = parseFunctionParams(action, functionsArray, paramsJsonStr);
                    if (functionsParams != null) {
                        actionParams.addAll(functionsParams);
                    }
                } else if ("jump".equals(action)
                        || "videoPlay".equals(action)) {
                    ActionParam param = parseActionParam(action, null, paramsJsonStr);
                    if (param != null) {
                        actionParams.add(param);
                    }
                } else if ("close".equals(action)
                        || "back".equals(action)) {
                    // "close" and "back" carry no params, so they are built directly and work even
                    // when "params" is absent.
                    ActionParam param = new ActionParam();
                    param.action = action;
                    actionParams.add(param);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return actionParams.toArray(new ActionParam[0]);
    }
}
