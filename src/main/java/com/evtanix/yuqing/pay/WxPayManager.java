/*
 * Builds WeChat payment requests through the app-wide WeChat API, and turns a JSON header into a
 * URL-encoded signing string. One static listener is shared by every call, so set it with
 * setCallback before payWithWx. The only result this class delivers itself is the not-installed
 * failure from checkWxInstalled, and the listener is cleared after it. buildSignContent keeps no
 * state and does not touch the payment path.
 */
package com.evtanix.yuqing.pay;

import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.MainApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信支付
 */
public class WxPayManager {

    /**
     * The single listener for all payments; it is static, so a later setCallback replaces any
     * earlier one.
     */
    private static PayResultListener callback;

    /**
     * Returns "key=encodedValue". If the charset name is not supported, the raw value is appended
     * unencoded instead of failing.
     */
    private static String encodeParam(String key, String value, String encode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("=");
        try {
            String encodeStr = URLEncoder.encode(value, encode);
            sb.append(encodeStr);
        } catch (UnsupportedEncodingException e) {
            sb.append(value);
        }
        return sb.toString();
    }

    public static PayResultListener getCallback() {
        return callback;
    }

    public static String buildSignContent(JSONObject header) {
        // A null header yields an empty string rather than a bare "sign=" pair.
        if (header == null) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        Map<String, String> map = new HashMap<>();
        // Only non-empty fields are kept; optString turns a missing key into "", so absent and
        // empty fields are both left out.
        String appId = header.optString("app_id");
        if (!TextUtils.isEmpty(appId)) {
            map.put("app_id", appId);
        }
        String method = header.optString("method");
        if (!TextUtils.isEmpty(method)) {
            map.put("method", method);
        }
        String charset = header.optString("charset");
        if (!TextUtils.isEmpty(charset)) {
            map.put("charset", charset);
        } else {
            // The UTF-8 fallback is used only for encoding; it is not emitted as a charset pair.
            charset = "UTF-8";
        }
        String signType = header.optString("sign_type");
        if (!TextUtils.isEmpty(signType)) {
            map.put("sign_type", signType);
        }
        String bizContent = header.optString("biz_content");
        if (!TextUtils.isEmpty(bizContent)) {
            map.put("biz_content", bizContent);
        }
        String timestamp = header.optString("timestamp");
        if (!TextUtils.isEmpty(timestamp)) {
            map.put("timestamp", timestamp);
        }
        String version = header.optString("version");
        if (!TextUtils.isEmpty(version)) {
            map.put("version", version);
        }
        String notifyUrl = header.optString("notify_url");
        if (!TextUtils.isEmpty(notifyUrl)) {
            map.put("notify_url", notifyUrl);
        }
        List<String> keys = new ArrayList<>(map.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            // Each kept pair ends with "&", so the sign pair appended below closes the string. For
            // example, app_id "a" with sign "s" gives "app_id=a&sign=s", and a missing sign still
            // ends in "sign=".
            content.append(encodeParam(key, value, charset)).append("&");
        }
        // 只想最后附加一个sign，不能带额外的&符号
        String tail = encodeParam("sign", header.optString("sign"), charset);
        content.append(tail);
        return content.toString();
    }

    private static boolean checkWxInstalled() {
        PayResult payResult = new PayResult();
        payResult.kind = 0;
        if (!MainApplication.getWxApi().isWXAppInstalled()) {
            // When WeChat is missing, the listener gets code 201 once and is then cleared. Later
            // failures go unreported until setCallback is called again.
            payResult.code = 201;
            PayResultListener listener = callback;
            if (listener != null) {
                listener.onResult(payResult);
                callback = null;
            }
            return false;
        }
        return true;
    }

    public static void setCallback(PayResultListener payCb) {
        callback = payCb;
    }

    public static void payWithWx(String partnerId,
                                 String prepayId,
                                 String nonceStr,
                                 String timeStamp,
                                 String sign) {
        // The sign is left out of the log line.
        Log.d("YQPayManager", "wxPay: partnerId=>" + partnerId +
                " prepayId=>" + prepayId +
                " nonceStr=>" + nonceStr +
                " timeStamp=>" + timeStamp);
        // Stops before building the request when WeChat is absent; the listener has already been
        // notified by then.
        if (!checkWxInstalled()) {
            return;
        }
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        // The fixed package value that WeChat app payments expect.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        MainApplication.getWxApi().sendReq(request);
    }

}
