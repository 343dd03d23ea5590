package com.evtanix.yuqing.push.manager;

import android.content.Context;

/**
 * The long connection's part in push registration.
 */
public final class PushServiceHelper {

    /**
     * The app is bound on the push server: like a vendor token, this is announced to the app.
     */
    public static void onServerConnected(Context context) {
        PushUtils.sendTokenBroadcast(context);
    }
}
