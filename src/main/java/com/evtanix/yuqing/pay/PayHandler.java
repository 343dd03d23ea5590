/*
 * Delivers the Alipay SDK result on the main thread. runAliPayTask sends a message with what 1
 * that carries the payV2 result map. This handler turns its resultStatus into a PayResult for the
 * listener stored in WxPayManager.
 */
package com.evtanix.yuqing.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

class PayHandler extends Handler {
    PayHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread even though the message
        // comes from a background task.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                Map<String, String> result = (Map<String, String>) msg.obj;
                AliPayResult payResult = new AliPayResult(result);
                Log.d("PayHandler", "handleMessage: alipay=>" + payResult.toString());
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为 9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (WxPayManager.getCallback() != null) {
                        PayResult successPayResult = new PayResult(204);
                        successPayResult.kind = 1;
                        WxPayManager.getCallback().onResult(successPayResult);
                        // The stored listener is cleared after reporting. A later message then
                        // finds null and reports nothing, so each stored listener is called at
                        // most once here.
                        WxPayManager.setCallback(null);
                    }
                } else if (WxPayManager.getCallback() != null) {
                    // Any status other than "9000", null included, reports code 203 with the
                    // Alipay kind.
                    PayResult failPayResult = new PayResult(203);
                    failPayResult.kind = 1;
                    WxPayManager.getCallback().onResult(failPayResult);
                    WxPayManager.setCallback(null);
                }
                break;
            default:
                break;
        }
    }

}
