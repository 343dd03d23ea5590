/*
 * Receives the server reply to the Alipay order request started in
 * NativePayHelper.createOrderAndPay. It hands the reply's "data" object on for order-number
 * checking and the SDK payment. A missing "data" object or a failed request ends in a toast and
 * the shared Alipay failure result.
 */
package com.evtanix.yuqing.pay;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.api.SingleDataCallback;

import org.json.JSONObject;

public final class AliPayCallback extends SingleDataCallback<Object> {
    final String postName;
    final String aliChannelId;
    final String actName;
    final Integer actId;
    final PayResultListener callback;

    AliPayCallback(String postName, String aliChannelId, String actName, Integer actId, PayResultListener callback) {
        this.postName = postName;
        this.aliChannelId = aliChannelId;
        this.actName = actName;
        this.actId = actId;
        this.callback = callback;
    }

    @Override
    protected void onDataParsed(JSONObject dataObj, Object data) {
        JSONObject orderInfoObj = dataObj == null ? null : dataObj.optJSONObject("data");
        if(orderInfoObj != null){
            NativePayHelper.forwardAliPayOrder(NativePayHelper.instance, orderInfoObj, postName, aliChannelId, actName, actId, callback);
        }else {
            // Passing null makes handleAliPayError show its default message.
            NativePayHelper.handleAliPayFailure(NativePayHelper.instance, null, callback);
        }
    }

    @Override
    public void onFailure(int code, @Nullable String reason, @Nullable String errorData) {
        NativePayHelper.handleAliPayFailure(NativePayHelper.instance, reason, callback);
    }
}
