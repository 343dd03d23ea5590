/*
 * Exposes WeChat sharing, WeChat Pay, Alipay and a browser launcher to React Native. Share and pay
 * requests first register a listener wrapping the JS callback on YQShareManager or YQPayManager,
 * then start the operation, so results arrive later through that static listener rather than as a
 * return value. Alipay runs payV2 on an IO thread through AppExecutor and sends the result map to
 * payHandle on the main looper, which turns it into a PayResult and clears the listener. Rejected
 * parameters are reported at once: code 100 for shares, 200 for payments.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.pay.ResultChecker;
import com.evtanix.yuqing.pay.YQPayManager;
import com.evtanix.yuqing.share.ShareResult;
import com.evtanix.yuqing.share.YQShareManager;
import com.evtanix.yuqing.utils.AppExecutor;

import java.util.Map;

public class WeChatShareModule extends ReactContextBaseJavaModule {

    private static final String TAG = "WeChatShareModule";

    public WeChatShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void shareUrl(int shareType, String url, String title, String description, String imageUrl,
            Callback callback) {
        // The share starts only when url is non-empty and isShareTypeInvalid(shareType) returns
        // true; otherwise the callback gets the invalid-params code.
        if (!TextUtils.isEmpty(url) && YQShareManager.isShareTypeInvalid(shareType)) {

            // Registered before shareUrl starts so the result reaches this call's callback; a
            // later share replaces it.
            YQShareManager.setOnShareFinishedListener(
                    new OnShareFinishedListenerImpl(callback));
            YQShareManager.shareUrl(shareType, url, title, description, imageUrl);
        } else {
            invokeInvalidParams(callback);
        }
    }

    @ReactMethod
    public void weChatPay(String appId, String partnerId, String prepayId, String nonceStr, String sign,
            Callback callback) {
        // All five WeChat Pay fields must be non-empty; any null or empty one yields code 200
        // without touching the pay SDK or the listener.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId) ||
                TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(sign)) {
            invokeInvalidPayParams(callback);
        } else {
            YQPayManager.setOnPayFinishedListener(new OnPayFinishedListenerImpl(callback));
            YQPayManager.wxPay(appId, partnerId, prepayId, nonceStr, sign);
        }
    }

    @ReactMethod
    public void aliPay(ReadableMap payInfo, Callback callback) {
        if (payInfo == null) {
            invokeInvalidPayParams(callback);
            return;
        }
        try {
            // Building the order string can throw; the catch below then reports code 200, and
            // since this comes first no listener has been registered yet.
            String orderInfo = YQPayManager.getOrderInfo(payInfo);

            Log.d(TAG, "aliPay: orderInfo=" + orderInfo);

            YQPayManager.setOnPayFinishedListener(new OnPayFinishedListenerImpl(callback));

            // payV2 blocks until the Alipay flow ends, so it runs off the main thread; the result
            // goes back with what = 1, the only value payHandle acts on.
            AppExecutor.postIOThread(() -> {
                // The activity is read when the task runs, not when aliPay was called.
                Map<String, String> result = new PayTask(getCurrentActivity()).payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandle.sendMessage(msg);
            });

        } catch (Exception e) {
            invokeInvalidPayParams(callback);
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper. Alipay status "9000" becomes PayResult 204, any other status 203,
     * both with kind 1 (Alipay). The listener is cleared after firing, so a result is delivered at most
     * once.
     */
    private Handler payHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;

            if (msg.what == 1) {

                // The cast holds because only aliPay sends what = 1, always with the map returned
                // by payV2.
                Map<String, String> map = (Map<String, String>) msg.obj;

                // Only the result status taken from this wrapper decides success below; the rest
                // is just logged.
                ResultChecker resultChecker = new ResultChecker(map);

                Log.d(TAG, "handleMessage: alipay=>" + resultChecker.toString());

                if (TextUtils.equals(resultChecker.getResultStatus(), "9000")) {
                    if (YQPayManager.getOnPayFinishedListener() != null) {
                        PayResult result = new PayResult(204);
                        result.kind = 1;
                        YQPayManager.getOnPayFinishedListener().onPayFinish(result);
                        YQPayManager.setOnPayFinishedListener(null);
                    }
                } else {
                    if (YQPayManager.getOnPayFinishedListener() != null) {
                        PayResult result = new PayResult(203);
                        result.kind = 1;
                        YQPayManager.getOnPayFinishedListener().onPayFinish(result);
                        YQPayManager.setOnPayFinishedListener(null);
                    }
                }
            }
        }
    };

    @ReactMethod
    public void sharePic(int shareType, String picUri, Callback callback) {

        Log.d(TAG, "shareType " + shareType + " description " +  " picUri " + picUri + " picType " + (1));

        // Rejects an empty picUri, or a shareType for which isShareTypeInvalid returns false,
        // reporting code 100.
        if (TextUtils.isEmpty(picUri) || !YQShareManager.isShareTypeInvalid(shareType)) {
            invokeInvalidParams(callback);
        } else {
            YQShareManager.setOnShareFinishedListener(new OnShareFinishedListenerImpl(callback));

            Activity activity = getCurrentActivity();

            // With no current activity the share is not started and the listener set above stays
            // registered.
            if (activity != null) {
                // Passes an empty description and a fixed picture type of 1.
                YQShareManager.sharePic(activity, shareType, "", picUri, (1));
            }
        }
    }

    @ReactMethod
    public void isWeixinInstalled(Callback callback) {
        boolean installed = MainApplication.getWXAPI().isWXAppInstalled();
        // Reported as 1 or 0, the same convention isQQInstalled uses.
        callback.invoke(installed ? 1 : 0);
    }

    private void invokeInvalidParams(Callback callback) {
        // A missing callback means the rejection is dropped silently.
        if (callback == null)
            return;

        // JS receives the shareResultCode that a ShareResult built with 100 holds, not the literal
        // itself.
        ShareResult result = new ShareResult(100);

        callback.invoke(result.shareResultCode);
    }

    private void invokeInvalidPayParams(Callback callback) {
        if (callback == null) {
            return;
        }
        // 200 marks rejected pay parameters for both weChatPay and aliPay, including an order
        // string that failed to build.
        callback.invoke(200);
    }

    @ReactMethod
    public void openUrlByBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Failures such as no app able to open the URI are only printed; this method takes no
        // callback, so JS never learns of them.
        try {
            getReactApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
