/*
 * Runs native app payments for WeChat and Alipay. createOrderAndPay checks the payment with the
 * server, then requests channel order data whose reply comes back through WeChatPayCallback or
 * AliPayCallback. The WeChat path validates the signed fields and calls WxPayManager.payWithWx.
 * The Alipay path extracts out_trade_no, runs the SDK off the calling thread and gets its outcome
 * through PayHandler. After a 204 result, both paths report a purchase event and query the order
 * status before telling the listener. Static methods taking a self argument forward to private
 * instance methods, and the shown callers pass the single instance.
 */
package com.evtanix.yuqing.pay;

import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.WeChatPayParam;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.BackgroundTasks;
import com.evtanix.yuqing.utils.SystemHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class NativePayHelper {

    public static final NativePayHelper instance = new NativePayHelper();

    // Shared result objects passed to callbacks
    private static final PayResult alipayFailResult;
    /**
     * These shared objects are assigned in the static block below and handed to listeners as they
     * are. Their fields are public and mutable, so a listener that changes them alters what later
     * calls receive.
     */
    private static final PayResult wechatFailResult;
    private static final PayResult pendingResult;
    private static final PayResult queryingResult;

    /**
     * Code 205 with kind 1, passed as the processing result for Alipay status queries.
     */
    @NonNull
    public static PayResult getQueryingResult() {
        return NativePayHelper.queryingResult;
    }

    /**
     * Code 205 with kind 0, passed as the processing result for WeChat status queries.
     */
    @NonNull
    public static PayResult getPendingResult() {
        return NativePayHelper.pendingResult;
    }

    private NativePayHelper(){

    }

    /**
     * 生成订单并支付
     * @param channel 支付渠道
     * @param callback 订单结果回调
     */
    public static void createOrderAndPay(final String channel, final Integer actId, final String actName, final String postName, final Integer source, final String aliChannelId, String loginToken, @Nullable String phone, @Nullable PayResultListener callback) {
        // When actId is null or channel is null or empty, nothing happens: no request, no toast
        // and no listener call.
        if (actId == null || channel == null || channel.length() == 0) return;
        final RequestApi requestApi = RequestApi.getInstance();
        // A null source defaults to 0. The server check must succeed before any order data is
        // requested.
        requestApi.checkPayment(actId, source == null ? 0 : source, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject dataObj, Object data) {
                // Only these two exact channel strings lead to an order request. With any other
                // channel, a successful check ends here without calling the listener.
                if (Intrinsics.areEqual(channel, "wxpay_app_qdc")) {
                    requestApi.payWechat(actId, source == null?0:source, channel, loginToken, phone, new WeChatPayCallback(postName, aliChannelId, actName, actId, callback, channel));
                }else if(Intrinsics.areEqual(channel, "alipay_app_qdc")){
                    requestApi.payAlipay(actId, source == null?0:source, channel, loginToken, phone, new AliPayCallback(postName, aliChannelId, actName, actId, callback));
                }
            }

            @Override
            public void onFailure(int code, String msg, String dataStr) {
                // Check failures share the create-order failure path, which picks the failure
                // result by channel.
                forwardCreateOrderFailure(NativePayHelper.instance, msg, channel, callback);
            }
        });
    }

    // 预置的支付结果
    static {
        // Each code gets one object per kind, so listeners can tell the channel. Code 205 means
        // the order is still processing and code 203 means failure.
        PayResult result = new PayResult(205);
        result.kind = 0;
        pendingResult = result;
        result = new PayResult(205);
        result.kind = 1;
        queryingResult = result;
        result = new PayResult(203);
        result.kind = 0;
        wechatFailResult = result;
        result = new PayResult(203);
        result.kind = 1;
        alipayFailResult = result;
    }

    /**
     * 支付前检测数据有效性
     * @param partnerId appid
     * @param prepayId 订单id
     * @param nonceStr 订单随机字符串
     * @param timeStamp 时间戳
     * @param sign 签名
     * @param callback 订单回调
     */
    private void checkWeChatParams(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, PayResultListener callback){
        // All five fields must be non-null and non-blank. For example, an empty sign gives the
        // listener a fresh 203 result with kind 0, and WeChat is never started.
        if(partnerId == null || StringsKt.isBlank(partnerId) || prepayId == null || StringsKt.isBlank(prepayId)
                || nonceStr == null || StringsKt.isBlank(nonceStr) || timeStamp == null || StringsKt.isBlank(timeStamp)
                || sign == null || StringsKt.isBlank(sign)){
            PayResult failPayResult = new PayResult(203);
            failPayResult.kind = 0;
            if(callback != null) callback.onResult(failPayResult);
            return;
        }
        // The listener is registered with WxPayManager before payWithWx. This is the same slot the
        // Alipay path fills and PayHandler reads.
        WxPayManager.setCallback(callback);
        WxPayManager.payWithWx(partnerId, prepayId, nonceStr, timeStamp, sign);
    }

    private void startWeChatPay(WeChatPayParam data, final String postName, final String actName, final String actId, final int price, PayResultListener callback){
        // Only code 204 continues to the server status query. Any other code shows a failure toast
        // and is passed to the listener unchanged.
        checkWeChatParams(data.getPartnerid(), data.getPrepayid(), data.getNoncestr(), data.getTimestamp(), data.getSign(), payResult -> {
            final PayResult event = payResult;
            if (event.code == 204) {
                reportVipPurchase(actName, actId, postName, price);
                // The order is looked up by out_trade_no from the same WeChatPayParam. If the
                // query fails, the listener still gets the original 204 event after the error
                // toast.
                RequestApi.getInstance().queryPayStatus(data.getOut_trade_no(), new SingleDataCallback<Integer>() {
                    @Override
                    public void onFailure(int i, @Nullable String s, @Nullable String s1) {
                        handleOrderError(NativePayHelper.instance, s, event, callback);
                    }

                    @Override
                    protected void onDataParsed(JSONObject obj, Integer data) {
                        // For WeChat, the processing result is pendingResult, kind 0.
                        handleOrderStatus(NativePayHelper.instance, data, event, NativePayHelper.getPendingResult(), callback);
                    }
                });
            } else {
                ToastUtils.showToastSingleton("支付失败，请稍后重试！");
                if(callback != null) callback.onResult(event);
            }
        });
    }

    private void handleCreateOrderFailure(String reason, String channel, PayResultListener callback) {
        // Only a null reason falls back to the default text, and a blank one is shown as is.
        // Channels other than the two known ones get the toast but no listener call.
        if (reason == null) {
            reason = "生成订单失败，请稍后再试!";
        }
        ToastUtils.showToastSingleton(reason);
        if (Intrinsics.areEqual(channel,"alipay_app_qdc")) {
            if (callback != null) callback.onResult(alipayFailResult);
        } else if (Intrinsics.areEqual(channel,"wxpay_app_qdc")) {
            if (callback != null) callback.onResult(wechatFailResult);
        }
    }

    public static void handleAliPayFailure(NativePayHelper self, String msg, PayResultListener callback){
        self.handleAliPayError(msg, callback);
    }

    private void handleAliPayError(String msg, PayResultListener callback) {
        String reason = "支付宝订单失败，请稍后再试!";
        // Null and blank messages are both replaced by the default text. A non-null listener gets
        // the shared Alipay failure result.
        msg = msg == null||StringsKt.isBlank(msg)? null: msg;
        if(msg != null) reason = msg;
        ToastUtils.showToastSingleton(reason);
        if (callback != null) callback.onResult(alipayFailResult);
    }

    public static void handleOrderStatus(NativePayHelper self, @Nullable Integer status, PayResult payResult, PayResult queryingResult, PayResultListener callback){
        self.dispatchOrderStatus(status, payResult, queryingResult, callback);
    }

    /**
     * Maps the server status. With 1, it shows the success toast, posts the events and passes
     * event on. With 0, it shows a processing toast and passes queryingResult. With null or any
     * other value, for example 2, it shows the customer-service toast and still passes event.
     */
    private void dispatchOrderStatus(@Nullable Integer status, PayResult event, PayResult queryingResult, PayResultListener callback){
        if(status != null && status==1){
            onPaySuccess();
            if(callback != null) callback.onResult(event);
        }else if(status != null&&status==0){
            ToastUtils.showToastSingleton("订单处理中！");
            if(callback != null)callback.onResult(queryingResult);
        }else{
            ToastUtils.showToastSingleton("订单处理异常，请联系客服！");
            if(callback != null)callback.onResult(event);
        }
    }

    public static void handleOrderError(NativePayHelper self, @Nullable String s, PayResult event, PayResultListener callback){
        self.showOrderError(s, event, callback);
    }

    private void showOrderError(@Nullable String s, PayResult event, PayResultListener callback){
        // Blank or null server messages fall back to the default text, and the listener receives
        // the event it was given.
        ToastUtils.showToastSingleton(s == null || StringsKt.isBlank(s)? "订单异常，请联系客服！":s);
        if(callback != null) callback.onResult(event);
    }

    public static void forwardWeChatPay(NativePayHelper self, WeChatPayParam weChatPayParam, String postName, String actName, String actId, int price, PayResultListener callback){
        self.startWeChatPay(weChatPayParam, postName, actName, actId, price, callback);
    }

    public static void forwardCreateOrderFailure(NativePayHelper self, String s, String channel, PayResultListener callback){
        self.handleCreateOrderFailure(s, channel, callback);
    }

    /**
     * Posts MessageEvent 3 and then 4 on the EventBus after the success toast.
     */
    private void onPaySuccess(){
        ToastUtils.showToastSingleton("支付成功！");
        EventBus.post(new MessageEvent(3));
        EventBus.post(new MessageEvent(4));
    }

    /**
     * Builds the tracking map and fills gaps. For example, postName null, actName "vip", actId
     * "12" and aliChannelId 3 send comefrom "5", source "vip", value "12", pid "3" and entrance
     * "7". A blank actId is not replaced, because only null is.
     */
    private void reportVipPurchase(String postName, String actName, String actId, Integer aliChannelId){
        Map<String, Object> data = new LinkedHashMap<>();
        if(postName == null || StringsKt.isBlank(postName)){
            data.put("comefrom", "5");
        }else {
            data.put("comefrom", postName);
        }
        if(actName == null || StringsKt.isBlank(actName)){
            data.put("source", "");
        }else {
            data.put("source", actName);
        }
        if(actId != null){
            data.put("value", actId);
        }else {
            data.put("value", "");
        }
        if(aliChannelId != null){
            data.put("pid", aliChannelId.toString());
        }else {
            data.put("pid", "");
        }
        data.put("entrance", "7");
        EventTracker.trackShowRaw(TrackingKeys.KC_DA_VIP, data);
    }

    /**
     * Each set bit in i replaces one argument with its default. For example, i = 48 (16 + 32)
     * forces source to 0 and aliChannelId to "5" and passes the rest through. Bits 64, 128 and 256
     * null loginToken, phone and callback.
     */
    public static void createOrderAndPayWithDefaults(String channel, Integer actId, String actName, String postName, Integer source, String aliChannelId, String loginToken, String phone, PayResultListener callback, int i, Object o) {
        createOrderAndPay(channel, actId, actName, postName, (i & 16) != 0 ? Integer.valueOf(0) : source, (i & 32) != 0 ? "5":aliChannelId, (i & 64) != 0 ? null:loginToken, (i & 128) != 0 ? null:phone, (i & 256) != 0 ? null:callback);
    }

    public static void forwardAliPayOrder(NativePayHelper self, JSONObject orderInfoObj, String postName, String actName, String actId, Integer aliChannelId, PayResultListener callback){
        self.verifyAliPayOrder(orderInfoObj, postName, actName, actId, aliChannelId, callback);
    }

    private void verifyAliPayOrder(JSONObject orderInfoObj, final String postName, final String actName, final String actId, final Integer aliChannelId, PayResultListener callback) {
        String out_trade_no;
        String orderInfoContent = null;
        // orderId is held in a Ref.ObjectRef so that the later lambda can read the value set
        // inside the try block.
        final Ref.ObjectRef<String> orderId = new Ref.ObjectRef<String>();
        orderId.element = "";
        // biz_content holds a JSON string, and only its out_trade_no is used as the order id.
        orderInfoContent = orderInfoObj.optString("biz_content");
        if(orderInfoContent != null && !StringsKt.isBlank(orderInfoContent)){
            try {
                JSONObject obj = new JSONObject(orderInfoContent);
                out_trade_no = obj.optString("out_trade_no");
                orderId.element = out_trade_no;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // A missing or blank order id stops here with the shared Alipay failure result, and the
        // SDK is never started.
        if (StringsKt.isBlank(orderId.element)) {
            ToastUtils.showToastSingleton("订单号出错，请稍后再试!");
            if(callback != null) callback.onResult(NativePayHelper.alipayFailResult);
        } else {
            // The SDK outcome reaches this lambda through PayHandler, and onAliPayVerified
            // finishes it.
            NativePayHelper.instance.startAliPay(orderInfoObj, payResult -> onAliPayVerified(actName, actId, postName, aliChannelId, orderId, callback, payResult));
        }
    }

    private static void onAliPayVerified(String postName, String actName, String actId, Integer aliChannelId, Ref.ObjectRef<String> orderId, PayResultListener callback, PayResult payResult) {
        Intrinsics.checkNotNullParameter(orderId,"$orderId");
        Intrinsics.checkNotNullParameter(payResult,"payResult");
        final PayResult event = payResult;
        // As in the WeChat branch, only code 204 leads to reporting and a status query by the
        // extracted order id. For Alipay, the processing result is queryingResult, kind 1.
        if (event.code == 204) {
            instance.reportVipPurchase(postName, actName, actId, aliChannelId);
            RequestApi.getInstance().queryPayStatus(orderId.element, new SingleDataCallback<Integer>() {
                @Override
                public void onFailure(int i, @Nullable String s, @Nullable String s1) {
                    handleOrderError(NativePayHelper.instance, s, event, callback);
                }

                @Override
                protected void onDataParsed(JSONObject dataObj, @Nullable Integer data) {
                    handleOrderStatus(NativePayHelper.instance, data, event, NativePayHelper.getQueryingResult(), callback);
                }
            });
        } else {
            ToastUtils.showToastSingleton("支付失败，请稍后重试！");
            if(callback != null) callback.onResult(event);
        }
    }

    private void startAliPay(JSONObject obj, PayResultListener callback){

        // A null order, or an exception while building the order string, gives the listener a
        // fresh 203 result with kind 1, and the SDK does not run.
        if (obj == null) {
            PayResult failPayResult = new PayResult(203);
            failPayResult.kind = 1;
            if (callback != null) callback.onResult(failPayResult);
            return;
        }
        try {
            String orderInfo = WxPayManager.buildSignContent(obj);
            Log.d("NativePayHelper", "aliPay: orderInfo=" + orderInfo);
            // The listener goes to WxPayManager because PayHandler reads it from there when the
            // SDK result arrives.
            WxPayManager.setCallback(callback);
            // payV2 returns its result map directly, so it runs through BackgroundTasks rather
            // than on the calling thread.
            BackgroundTasks.execute(() -> runAliPayTask(orderInfo));
        }catch (Exception e){
            PayResult failPayResult = new PayResult(203);
            failPayResult.kind = 1;
            if (callback != null) callback.onResult(failPayResult);
            e.printStackTrace();

        }
    }

    private static void runAliPayTask(String orderInfo) {
        PayTask aliPay = new PayTask(SystemHelper.getActivity());
        Map<String, String> result = aliPay.payV2(orderInfo, true);
        Message msg = new Message();
        // what 1 is the only case PayHandler handles, and the raw result map travels in msg.obj.
        msg.what = 1;
        msg.obj = result;
        // The new handler is bound to the main looper, so the result is handled on the UI thread.
        new PayHandler().sendMessage(msg);
    }
}
