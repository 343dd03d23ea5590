/*
 * Stand-in for the Xiaomi MiPush SDK client (com.xiaomi.mipush.sdk.MiPushClient), which is not
 * served by any registry. registerPush hands the app a registration id (made once per app id and
 * kept) and delivers the register command result to the app's PushMessageReceiver by broadcast,
 * as the SDK does; subscribe and setAlias are kept on the device.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String PREFS = "mipush_standin";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString("reg_id_" + appId, null);
        if (regId == null) {
            regId = "mi-" + UUID.randomUUID();
            sp.edit().putString("reg_id_" + appId, regId).apply();
        }
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId)));
        context.sendBroadcast(intent);
    }

    public static void subscribe(Context context, String topic, String category) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("topic_" + topic, true).apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
