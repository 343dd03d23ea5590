/*
 * Receives the parsed WeChat payment parameters for an order created in
 * NativePayHelper.createOrderAndPay and forwards them to start the WeChat payment. A failed
 * request goes to the create-order failure path, which picks the WeChat failure result from the
 * stored channel.
 */
package com.evtanix.yuqing.pay;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.WeChatPayParam;

import org.json.JSONObject;

public final class WeChatPayCallback extends SingleDataCallback<WeChatPayParam> {
    final String channel;
    final String postName;
    final String aliChannelId;
    final String actName;
    final Integer actId;
    final PayResultListener callback;

    WeChatPayCallback(String postName, String aliChannelId, String actName, Integer actId, PayResultListener callback, String channel) {
        this.channel = channel;
        this.postName = postName;
        this.aliChannelId = aliChannelId;
        this.actName = actName;
        this.actId = actId;
        this.callback = callback;
    }

    @Override
    protected void onDataParsed(JSONObject jsonSrc, WeChatPayParam data) {
        // A null payload is dropped, and neither a toast nor the listener is triggered.
        if (data != null) {
            NativePayHelper.forwardWeChatPay(NativePayHelper.instance, data, postName, aliChannelId, actName, actId, callback);
        }
    }

    @Override
    public void onFailure(int code, @Nullable String reason, @Nullable String errorData) {
        NativePayHelper.forwardCreateOrderFailure(NativePayHelper.instance, reason, channel, callback);
    }
}
