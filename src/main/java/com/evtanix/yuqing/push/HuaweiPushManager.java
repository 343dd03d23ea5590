/*
 * Lazily creates one shared manager that keeps the application context, turns off HMS auto-init
 * and fetches a push token on a background executor. initHuaweiApiClient must run first, because
 * setAutoInitEnabled and requestToken return without doing anything while no context is stored. A
 * fetched token is stored in shared preferences and announced by a broadcast. saveAndRegisterToken
 * offers the same path to callers that receive a token some other way.
 */
package com.evtanix.yuqing.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.ForegroundExecutor;
import com.evtanix.yuqing.utils.SpUtils;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

public final class HuaweiPushManager {
    private Context mContext;
    private static volatile HuaweiPushManager instance;

    private HuaweiPushManager() {
    }

    /**
     * Double-checked locking: the volatile field keeps another thread from seeing a partly built
     * instance.
     */
    public static HuaweiPushManager getInstance() {
        if (instance == null) {
            synchronized (HuaweiPushManager.class) {
                if (instance == null) {
                    instance = new HuaweiPushManager();
                }
            }
        }
        return instance;
    }

    public void initHuaweiApiClient(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept instead of the caller's, so the singleton does not hold
        // an activity past its lifetime.
        mContext = context.getApplicationContext();
        setAutoInitEnabled(false);
    }

    public void setAutoInitEnabled(boolean isEnabled) {
        if (mContext == null) {
            return;
        }
        HmsMessaging.getInstance(mContext).setAutoInitEnabled(isEnabled);
    }

    public void requestToken() {
        if (mContext == null) {
            return;
        }

        ForegroundExecutor.execute2(() -> {
            Log.d("huawei_push", "Huawei Push requestToken");
            try {
                // read from agconnect-services.json
                AGConnectServicesConfig options = AGConnectServicesConfig.fromContext(mContext);
                options.getString("client/app_id");
                String token = HmsInstanceId.getInstance(mContext).getToken("YOUR_HUAWEI_APP_ID", "HCM");
                saveAndRegisterToken(mContext, token);
            } catch (ApiException e) {
                e.printStackTrace();
                Log.d("huawei_push", "requestToken error  " + e.toString() + "   " + e.getStatusCode());
            }
        });
    }

    /**
     * Empty tokens are dropped. The stored value is only rewritten when it changed, but the
     * broadcast is sent on every call.
     */
    public static synchronized void saveAndRegisterToken(final Context context, String token) {
        if (TextUtils.isEmpty(token) || context == null) {
            return;
        }
        Log.d("huawei_push", "huawei  token = " + token);
        String oldToken = SpUtils.getString("yq_sp_info", "huawei_device_token");
        if (!TextUtils.equals(oldToken, token)) {
            SpUtils.putString("yq_sp_info", "huawei_device_token", token);
        }
        YQPushUtils.sendTokenReadtReceive(context);
    }
}
