/*
 * Stand-in for the OPPO (Heytap) push SDK's message service base
 * (com.heytap.msp.push.service.DataMessageCallbackService). Started with the extra
 * "heytap_message" it hands the content to processMessage.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    public static final String EXTRA_MESSAGE = "heytap_message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_MESSAGE)) {
            processMessage(this, new DataMessage(intent.getStringExtra(EXTRA_MESSAGE)));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
