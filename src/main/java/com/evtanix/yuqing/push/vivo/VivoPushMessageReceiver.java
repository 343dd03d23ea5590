/*
 * Receives vivo push callbacks and only logs the registration id; VivoPushManager does the
 * storing.
 */
package com.evtanix.yuqing.push.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public final class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    private final String TAG = VivoPushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i(TAG, "onReceiveRegId() regId : " + regId);
    }
}
