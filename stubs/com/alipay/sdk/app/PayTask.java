// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Payment is
// not rebuilt: every order answers unpaid, with the SDK's "user cancelled" status 6001.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "unpaid (stand-in)");
        return result;
    }
}
