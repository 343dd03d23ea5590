/*
 * Stand-in for the vivo push SDK client (com.vivo.push.PushClient), which no registry serves. vivo
 * and iQOO devices are supported; initialize must come before turnOnPush, which gives the device a
 * register id (made once and kept), reports state 0 and hands the id to the app's
 * OpenClientPushMessageReceiver by broadcast.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {

    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "iqoo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() throws VivoPushException {
        if (!isSupport()) {
            throw new VivoPushException("device not supported");
        }
        initialized = true;
    }

    public void checkManifest() throws VivoPushException {
        if (!initialized) {
            throw new VivoPushException("not initialized");
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(1);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
        if (sp.getString("reg_id", null) == null) {
            sp.edit().putString("reg_id", "vivo-" + UUID.randomUUID()).commit();
        }
        listener.onStateChanged(0);
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, getRegId()));
    }

    public String getRegId() {
        return context.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE).getString("reg_id", null);
    }
}
