/*
 * Converts between org.json values and WebViewJsBridgeMessage objects, and escapes JSON text for
 * the bridge. Reading copies only the keys present in the JSONObject, and writing emits only the
 * non-null fields. The two generic converters serialize through JsonUtils.toJsonString and parse
 * the text back. On any failure they fall back to an empty container instead of throwing. The
 * encoder is a fixed pipeline in which each step works on the previous step's output.
 */
package com.evtanix.yuqing.widget.web;

import com.evtanix.yuqing.common2.JsonUtils;

import kotlin.text.Regex;


import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridgeJsonUtil {

    public static final JsBridgeJsonUtil INSTANCE = new JsBridgeJsonUtil();

    private JsBridgeJsonUtil() {
    }

    // Escapes backslashes, quotes and line separators and re-encodes %7B, %7D and %22
    // so the JSON text can be handed to the JS bridge.
    public static final String jsBridgeMessageEncode(String json) {
        // Each stage rewrites the output of the stage before it, so the order of the stages
        // determines the final text.
        String input = new Regex("(\\\\)([^utrn])").replace(json, "\\\\\\\\$1$2");
        String input2 = new Regex("(?<=[^\\\\])(\")").replace(input, "\\\\\"");
        String input3 = new Regex("(?<=[^\\\\])(')").replace(input2, "\\\\'");
        Regex openBraceRegex = new Regex("%7B");
        // URLEncoder.encode turns the percent sign into %25, so this yields "%257B" and each
        // literal %7B in the text becomes %257B.
        String encode = URLEncoder.encode("%7B");
        String input4 = openBraceRegex.replace(input3, encode);
        Regex closeBraceRegex = new Regex("%7D");
        String encode2 = URLEncoder.encode("%7D");
        String input5 = closeBraceRegex.replace(input4, encode2);
        Regex quoteRegex = new Regex("%22");
        String encode3 = URLEncoder.encode("%22");
        return quoteRegex.replace(input5, encode3).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("\\n", "\\\\n");
    }

    public static final WebViewJsBridgeMessage jsonObjectToWebViewJsBridgeMessage(JSONObject jsonObject) throws JSONException {
        // A key missing from the JSON leaves its field as the constructor set it. "type" is never
        // read here, although messageToJsonObject writes it.
        WebViewJsBridgeMessage message = new WebViewJsBridgeMessage();
        if (jsonObject.has("callbackId")) {
            message.setCallbackId(jsonObject.getString("callbackId"));
        }
        if (jsonObject.has("data")) {
            message.setData(jsonObject.get("data"));
        }
        if (jsonObject.has("handlerName")) {
            message.setHandlerName(jsonObject.getString("handlerName"));
        }
        if (jsonObject.has("responseId")) {
            message.setResponseId(jsonObject.getString("responseId"));
        }
        if (jsonObject.has("responseData")) {
            message.setResponseData(jsonObject.get("responseData"));
        }
        return message;
    }

    public static final JSONObject messageToJsonObject(WebViewJsBridgeMessage message) throws JSONException {
        // A null field is left out rather than written as JSON null, so a message with only
        // handlerName set yields a single-key object.
        JSONObject jsonObject = new JSONObject();
        String type = message.getType();
        if (type != null) {
            jsonObject.put("type", type);
        }
        String callbackId = message.getCallbackId();
        if (callbackId != null) {
            jsonObject.put("callbackId", callbackId);
        }
        Object data = message.getData();
        if (data != null) {
            jsonObject.put("data", data);
        }
        String handlerName = message.getHandlerName();
        if (handlerName != null) {
            jsonObject.put("handlerName", handlerName);
        }
        String responseId = message.getResponseId();
        if (responseId != null) {
            jsonObject.put("responseId", responseId);
        }
        Object responseData = message.getResponseData();
        if (responseData != null) {
            jsonObject.put("responseData", responseData);
        }
        return jsonObject;
    }

    public static final JSONArray arrayTOJSONArray(Object array) {
        JSONArray mJSONArray = new JSONArray();
        try {
            // If serialization throws or yields text that is not a JSON array, the exception is
            // printed and the empty array from the line above is returned, so callers never get
            // null.
            mJSONArray = new JSONArray(JsonUtils.toJsonString(array));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mJSONArray;
    }

    public static final JSONObject objectToJSONObject(Object obj) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject = new JSONObject(JsonUtils.toJsonString(obj));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mJsonObject;
    }
}
