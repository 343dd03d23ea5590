/*
 * Stand-in for Huawei HMS Push's message service base (com.huawei.hms.push.HmsMessageService),
 * which no registry serves. The app subclasses it; when the service is started with the extra
 * "hms_message_data" the data message is handed to onMessageReceived, with "hms_new_token" the
 * token to onNewToken.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public static final String EXTRA_DATA = "hms_message_data";
    public static final String EXTRA_TOKEN = "hms_new_token";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_DATA)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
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

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }
}
