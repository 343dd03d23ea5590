/*
 * Stand-in for the vivo unified push manager (com.vivo.push.ups.VUpsManager): turnOnPush reports
 * code 0 on supported devices, registerToken hands the app the device's register id.
 */
package com.vivo.push.ups;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.PushClient;

public class VUpsManager {

    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context, UPSTurnCallback callback) {
        callback.onResult(new CodeResult(PushClient.getInstance(context).isSupport() ? 0 : 101));
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        String token = PushClient.getInstance(context).getRegId();
        boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token);
        callback.onResult(new TokenResult(ok ? 0 : 102, ok ? token : null));
    }
}
