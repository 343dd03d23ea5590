/*
 * Converts between objects and JSON text with one shared Gson instance. Parsing into an object is
 * attempted only after isJsonObject confirms the text is a JSON object. Every failure is logged
 * through HXMonitorLogger and returns null or false.
 */
package com.evtanix.android.monitor.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 封装JSON解析
 */
public final class HXGsonUtils {

    private static final String TAG = "Monitor.Gson";

    private static final Gson GSON = new Gson();

    private HXGsonUtils() {
    }

    public static boolean isJsonObject(final String jsonObject) {
        try {
            JsonParser parser = new JsonParser();
            // Malformed text throws here and is logged, so it also reaches the ELK push in
            // HXMonitorLogger.
            JsonElement element = parser.parse(jsonObject);
            return element != null && element.isJsonObject();
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return false;
    }

    public static String obj2String(final Object obj) {
        String jsonStr = null;
        try {
            jsonStr = GSON.toJson(obj);
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return jsonStr;
    }

    public static <T> T string2Obj(final String jsonStr, final Class<T> clazz) {
        T result = null;
        try {
            // A JSON array or bare value such as "[1]" or "5" is not an object, so the result
            // stays null without any mapping attempt.
            if (isJsonObject(jsonStr)){
                result = GSON.fromJson(jsonStr, clazz);
            }
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return result;
    }

}
