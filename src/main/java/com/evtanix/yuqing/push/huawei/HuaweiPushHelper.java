/*
 * Lazily created singleton that drives HMS token retrieval. init captures the application context
 * and turns HMS auto-init off; requestTokenAsync then fetches the token on a ForegroundExecutor
 * thread. Until init has stored a context, requestTokenAsync and setAutoInit return early. A
 * fetched token, like tokens from HmsCustomMsgService, ends in the static saveToken, which
 * persists it under huawei_device_token and broadcasts it.
 */
package com.evtanix.yuqing.push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.ForegroundExecutor;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

public final class HuaweiPushHelper {

    private static volatile HuaweiPushHelper instance = null;

    private static final String APP_ID = "YOUR_HMS_APP_ID";

    private Context appContext;

    private HuaweiPushHelper() {
    }

    public static HuaweiPushHelper getInstance() {
        // Double-checked locking: because instance is volatile, a thread that sees it non-null
        // also sees a fully constructed object.
        if (instance == null) {
            synchronized (HuaweiPushHelper.class) {
                if (instance == null) {
                    instance = new HuaweiPushHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        // Auto-init is switched off here; a later setAutoInit(true) can turn it back on.
        setAutoInit(false);
    }

    public void requestTokenAsync() {
        if (appContext == null) {
            return;
        }
        // getToken blocks, so it runs off the calling thread
        ForegroundExecutor.execute2(() -> {
            requestToken();
        });
    }

    private void requestToken() {
        Log.d("huawei_push", "Huawei Push requestToken");
        try {
            String token = HmsInstanceId.getInstance(appContext).getToken(APP_ID, "HCM");
            saveToken(appContext, token);
        } catch (ApiException e) {
            e.printStackTrace();
            Log.d("huawei_push", "requestToken error  " + e + "   " + e.getStatusCode());
        }
    }

    /**
     * Static and synchronized on the class, so it works without init, which is how the message
     * service calls it.
     */
    public static synchronized void saveToken(Context context, String token) {
        if (TextUtils.isEmpty(token) || context == null) {
            return;
        }
        Log.d("huawei_push", "huawei " + " token = " + token);
        if (!TextUtils.equals(SpUtils.getString("yq_sp_info", "huawei_device_token"), token)) {
            SpUtils.putString("yq_sp_info", "huawei_device_token", token);
        }
        PushUtils.sendTokenBroadcast(context);
    }

    public void setAutoInit(boolean enable) {
        if (appContext == null) {
            return;
        }
        HmsMessaging.getInstance(appContext).setAutoInitEnabled(enable);
    }
}
