/*
 * Registers the app with vivo push and stores the registration id it receives. register2
 * initializes the client and turns push on. When that succeeds, the callback reads the id and
 * passes it to saveRegId, which saves it in shared preferences and broadcasts it through
 * PushUtils. The UPS calls report only to logging callbacks.
 */
package com.evtanix.yuqing.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.vivo.push.PushClient;
import com.vivo.push.ups.VUpsManager;
import com.vivo.push.util.VivoPushException;

public final class VivoPushManager {

    /**
     * Single shared instance; saveRegId is synchronized on it.
     */
    public static final VivoPushManager INSTANCE = new VivoPushManager();

    private VivoPushManager() {
    }

    /***
     * 检测手机是否支持 vivo push
     */
    public static boolean isPushSupported() {
        return PushClient.getInstance(MainApplication.getApplication()).isSupport();
    }

    public static void register2() {
        // If any step throws VivoPushException, the remaining steps are skipped and the error is
        // only logged.
        try {
            Context context = MainApplication.getApplication();
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).checkManifest();
            PushClient.getInstance(context).turnOnPush(i -> onTurnOnResult(context, i));
            VUpsManager.getInstance().turnOnPush(context, new VivoTurnCallback());
            VUpsManager.getInstance().registerToken(context, "YOUR_VIVO_APP_ID",
                    "YOUR_VIVO_APP_KEY", "YOUR_VIVO_APP_SECRET", new VivoRegisterCallback());
        } catch (VivoPushException e) {
            Log.e("VivoPushManager", "register() VivoPushException occoured ", e);
        }
    }

    private static void onTurnOnResult(Context context, int code) {
        // 0 means push was turned on successfully
        if (code == 0) {
            String token = PushClient.getInstance(context).getRegId();
            INSTANCE.saveRegId(context, token);
        }
    }

    public final synchronized void saveRegId(Context context, String regId) {
        // Empty ids and a missing context are ignored, so a failed lookup cannot overwrite the
        // stored id.
        if (TextUtils.isEmpty(regId) || context == null) {
            return;
        }
        Log.d("vivo_push", "vivo  token = " + regId);
        // Writes only when the id has changed, but the token broadcast goes out either way.
        if (!TextUtils.equals(SpUtils.getString("yq_sp_info", "vivo_reg_id"), regId)) {
            SpUtils.putString("yq_sp_info", "vivo_reg_id", regId);
        }
        PushUtils.sendTokenBroadcast(context);
    }
}
