/*
 * Stand-in for the Honor Push SDK client (com.hihonor.push.sdk.HonorPushClient), which no registry
 * serves. Honor devices are supported; after init, getPushToken hands the app a token made once
 * and kept; before init it fails.
 */
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class HonorPushClient {

    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(8001, "not initialized");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("honor_push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = "honor-" + UUID.randomUUID();
            sp.edit().putString("token", token).apply();
        }
        callback.onSuccess(token);
    }
}
