/*
 * Starts WeChat payments and builds URL-encoded order strings from payment parameters. A single
 * static OnPayFinishedListener is shared by every call: wxPay hands it to WxPayManager as the
 * callback before sending the request, and the install check reports to it directly and then
 * clears it. The two getOrderInfo overloads do the same work for a React Native ReadableMap and
 * for a JSONObject: they collect the known non-empty fields, encode each one with buildKeyValue
 * and append the signature last.
 */
package com.evtanix.yuqing.pay;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.evtanix.yuqing.MainApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YQPayManager {


    /**
     * 支付完成的回調
     */
    private static OnPayFinishedListener mOnPayFinishedListener;

    /**
     * Set this before calling wxPay, because wxPay captures whatever listener is stored at that
     * moment.
     */
    public static void setOnPayFinishedListener(OnPayFinishedListener onPayFinishedListener) {
        YQPayManager.mOnPayFinishedListener = onPayFinishedListener;
    }

    public static OnPayFinishedListener getOnPayFinishedListener() {
        return mOnPayFinishedListener;
    }

    /**
     * 微信支付
     *
     * @param partnerId
     * @param prepayId
     * @param nonceStr
     * @param timeStamp
     * @param sign
     */
    public static void wxPay(
            String partnerId,
            String prepayId,
            String nonceStr,
            String timeStamp,
            String sign) {
        Log.d("YQPayManager", "wxPay: partnerId=>" + partnerId + " prepayId=>" + prepayId + " nonceStr=>" + nonceStr + " timeStamp=>" + timeStamp);
        // When WeChat is missing, the listener has already been told with code 201 and no request
        // is sent.
        if (!isAPPInstalled()) {
            return;
        }
        PayReq payReq = new PayReq();
        payReq.appId = "WX_APP_ID_PLACEHOLDER";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        // This package value is the same for every request; the remaining fields are copied
        // unchanged from the arguments.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;

        // The method reference binds the listener stored now, so replacing it later does not
        // redirect this payment's result; with no listener, WxPayManager is given null.
        WxPayManager.setCallback(mOnPayFinishedListener == null ? null : mOnPayFinishedListener::onPayFinish);
        MainApplication.getWXAPI().sendReq(payReq);
    }


    /**
     * When WeChat is not installed, reports code 201 with kind 0 to the listener, clears it,
     * and returns false.
     */
    private static boolean isAPPInstalled() {
        PayResult payResult = new PayResult();
        payResult.kind = 0;
        if (!MainApplication.getWXAPI().isWXAppInstalled()) {
            payResult.code = 201;
            if (mOnPayFinishedListener != null) {
                mOnPayFinishedListener.onPayFinish(payResult);
                // Clearing the listener means a later payment reports nothing unless
                // setOnPayFinishedListener is called again.
                mOnPayFinishedListener = null;
            }

            return false;
        }
        return true;
    }


    /**
     * Each of the eight known fields is included only when it is non-empty; sign is appended
     * unconditionally, so it always ends the string and has no trailing ampersand.
     */
    public static String getOrderInfo(ReadableMap params) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> reqParam = new HashMap<>();

        String appId = params.getString("app_id");
        if (!TextUtils.isEmpty(appId)) {
            reqParam.put("app_id", appId);
        }

        String method = params.getString("method");
        if (!TextUtils.isEmpty(method)) {
            reqParam.put("method", method);
        }

        // UTF-8 is the default; a supplied charset is added as a field and is also used to encode
        // every value, including sign.
        String charset = "UTF-8";
        String chr = params.getString("charset");
        if (!TextUtils.isEmpty(chr)) {
            reqParam.put("charset", chr);
            charset = chr;
        }

        String signType = params.getString("sign_type");
        if (!TextUtils.isEmpty(signType)) {
            reqParam.put("sign_type", signType);
        }

        String bizContent = params.getString("biz_content");
        if (!TextUtils.isEmpty(bizContent)) {
            reqParam.put("biz_content", bizContent);
        }

        String timestamp = params.getString("timestamp");
        if (!TextUtils.isEmpty(timestamp)) {
            reqParam.put("timestamp", timestamp);
        }

        String version = params.getString("version");
        if (!TextUtils.isEmpty(version)) {
            reqParam.put("version", version);
        }

        String notifyUrl = params.getString("notify_url");
        if (!TextUtils.isEmpty(notifyUrl)) {
            reqParam.put("notify_url", notifyUrl);
        }

        // Keys come out in HashMap iteration order, not in the order they were put, so this code
        // does not fix the field order of the result.
        List<String> keys = new ArrayList<String>(reqParam.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = reqParam.get(key);
            // Every field is followed by &. With only method "a b" and sign "x/y", the result is
            // method=a+b&sign=x%2Fy.
            sb.append(buildKeyValue(key, value, charset));
            sb.append("&");
        }

        String sign = params.getString("sign");
        sb.append(buildKeyValue("sign", sign, charset));
        return sb.toString();
    }


    /**
     * Works like the ReadableMap overload, but a null object returns an empty string, and
     * optString turns missing fields into empty strings, so an absent sign still produces a
     * trailing "sign=" pair.
     */
    public static String getOrderInfo(JSONObject params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Map<String, String> reqParam = new HashMap<>();

        String appId = params.optString("app_id");
        if (!TextUtils.isEmpty(appId)) {
            reqParam.put("app_id", appId);
        }

        String method = params.optString("method");
        if (!TextUtils.isEmpty(method)) {
            reqParam.put("method", method);
        }

        String charset = "UTF-8";
        String chr = params.optString("charset");
        if (!TextUtils.isEmpty(chr)) {
            reqParam.put("charset", chr);
            charset = chr;
        }

        String signType = params.optString("sign_type");
        if (!TextUtils.isEmpty(signType)) {
            reqParam.put("sign_type", signType);
        }

        String bizContent = params.optString("biz_content");
        if (!TextUtils.isEmpty(bizContent)) {
            reqParam.put("biz_content", bizContent);
        }

        String timestamp = params.optString("timestamp");
        if (!TextUtils.isEmpty(timestamp)) {
            reqParam.put("timestamp", timestamp);
        }

        String version = params.optString("version");
        if (!TextUtils.isEmpty(version)) {
            reqParam.put("version", version);
        }

        String notifyUrl = params.optString("notify_url");
        if (!TextUtils.isEmpty(notifyUrl)) {
            reqParam.put("notify_url", notifyUrl);
        }

        List<String> keys = new ArrayList<String>(reqParam.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = reqParam.get(key);
            sb.append(buildKeyValue(key, value, charset));
            sb.append("&");
        }

        String sign = params.optString("sign");
        sb.append(buildKeyValue("sign", sign, charset));
        return sb.toString();
    }


    /**
     * Form-encodes the value in the given charset: biz_content {"a":1} in UTF-8 becomes
     * biz_content=%7B%22a%22%3A1%7D. An unsupported charset falls back to the raw, unencoded
     * value.
     */
    private static String buildKeyValue(String key, String value, String charset) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        try {
            sb.append(URLEncoder.encode(value, charset));
        } catch (UnsupportedEncodingException e) {
            sb.append(value);
        }
        return sb.toString();
    }
}
