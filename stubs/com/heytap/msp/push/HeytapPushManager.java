/*
 * Stand-in for the OPPO (Heytap) push SDK entry (com.heytap.msp.push.HeytapPushManager), which no
 * registry serves. OPPO, realme and OnePlus devices are supported; after init, register hands the
 * app a register id (made once per app key and kept) through onRegister, code 0; before init or
 * without a key it reports an error code.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {

    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(maker) || "realme".equalsIgnoreCase(maker) || "oneplus".equalsIgnoreCase(maker);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (!initialized || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(-1, null);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("heytap_push_standin", Context.MODE_PRIVATE);
        String regId = sp.getString("reg_id_" + appKey, null);
        if (regId == null) {
            regId = "oppo-" + UUID.randomUUID();
            sp.edit().putString("reg_id_" + appKey, regId).apply();
        }
        callback.onRegister(0, regId);
    }
}
