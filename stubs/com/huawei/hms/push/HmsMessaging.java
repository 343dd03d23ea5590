/*
 * Stand-in for Huawei HMS Push's messaging switch (com.huawei.hms.push.HmsMessaging): keeps the
 * auto-init choice on the device.
 */
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context.getApplicationContext());
    }

    public void setAutoInitEnabled(boolean enabled) {
        context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE).edit().putBoolean("auto_init", enabled).apply();
    }
}
