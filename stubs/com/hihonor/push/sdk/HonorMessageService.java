/*
 * Stand-in for the Honor Push SDK's message service base (com.hihonor.push.sdk.HonorMessageService).
 * Started with the extra "honor_message_data" it hands the data to onMessageReceived, with
 * "honor_new_token" the token to onNewToken.
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    public static final String EXTRA_DATA = "honor_message_data";
    public static final String EXTRA_TOKEN = "honor_new_token";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_DATA)) {
            onMessageReceived(new HonorPushDataMsg(intent.getStringExtra(EXTRA_DATA)));
        }
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(HonorPushDataMsg message) {
    }

    public void onNewToken(String token) {
    }
}
