package com.evtanix.yuqing.reactnative;

import androidx.annotation.NonNull;

import com.evtanix.yuqing.pay.OnPayFinishedListener;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.pay.PayResultListener;
import com.facebook.react.bridge.Callback;

/**
 * Hands the outcome of a payment to the JS callback of the RN call that started it: the result
 * code (204 paid, 203 failed ...) and the kind of payment (0 WeChat, 1 Alipay).
 */
public class OnPayFinishedListenerImpl implements OnPayFinishedListener, PayResultListener {
    private final Callback callback;

    public OnPayFinishedListenerImpl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPayFinish(@NonNull PayResult result) {
        if (callback != null) {
            callback.invoke(result.code, result.kind);
        }
    }

    @Override
    public void onResult(@NonNull PayResult payResult) {
        onPayFinish(payResult);
    }
}
