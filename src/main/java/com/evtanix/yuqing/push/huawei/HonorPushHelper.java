/*
 * Wraps the Honor push SDK. isSupported and requestPushToken fall back to the application context
 * when given null. A successful token request ends in saveToken, which persists the token in the
 * yq_sp_info preferences under honor_device_token and sends a broadcast through PushUtils.
 * HonorPushService also calls saveToken on token refreshes, and the method is synchronized on
 * INSTANCE, so writes from the two paths are serialized.
 */
package com.evtanix.yuqing.push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

import kotlin.jvm.internal.Intrinsics;

public final class HonorPushHelper {

    public static final HonorPushHelper INSTANCE = new HonorPushHelper();

    private HonorPushHelper() {

    }

    public static final boolean isSupported(Context context) {
        return HonorPushClient.getInstance().checkSupportHonorPush(context == null ? MainApplication.getApplication() : context);
    }

    public static final void requestPushToken(final Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        // The client is initialised here, before the token request, on every call to
        // requestPushToken.
        HonorPushClient.getInstance().init(appContext == null ? MainApplication.getApplication() : appContext, true);
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {

            @Override
            public void onSuccess(String token) {
                boolean isEmptyToken = (TextUtils.isEmpty(token) || token.length() == 0);
                if (!isEmptyToken) {
                    // The caller's context, not appContext, is passed on; if the caller passed
                    // null, saveToken returns without storing the token.
                    INSTANCE.saveToken(context, token);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                Log.d("honor_push", "requestToken error  " + errorCode + "   " + errorString);
            }
        });
    }

    public final synchronized void saveToken(Context context, String token) {
        if (TextUtils.isEmpty(token) || context == null) {
            return;
        }
        Log.d("honor_push", Intrinsics.stringPlus("honor  token = ", token));
        // The preference is written only when the token differs from the stored one, but the
        // broadcast below is sent for every non-empty token, changed or not.
        if (!TextUtils.equals(SpUtils.getString("yq_sp_info", "honor_device_token"), token)) {
            SpUtils.putString("yq_sp_info", "honor_device_token", token);
        }
        PushUtils.sendTokenBroadcast(context);
    }

}
