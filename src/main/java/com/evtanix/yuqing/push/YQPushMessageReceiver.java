/*
 * Bridges the in-house push service callbacks. A server connection is reported to
 * PushServiceHelper with the service context, and each received message goes to
 * PushMessageDispatcher.dispatch. Both failure callbacks only log a fixed text, ignoring the error
 * code and message.
 */
package com.evtanix.yuqing.push;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.message.PushCallbackReceiveService;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.yuqing.push.manager.PushMessageDispatcher;
import com.evtanix.yuqing.push.manager.PushServiceHelper;

public class YQPushMessageReceiver extends PushCallbackReceiveService {

    @Override
    public void onConnectedPushServer() {

        Logcat.d("PCReceiveService"," onConnectedPushServer ");

        // Announced on every bind to the push server, so each reconnect announces it again.
        PushServiceHelper.onServerConnected(getContext());
    }

    @Override
    public void onConnectPushServerFaild(int errCode, PushMessage pushMessage) {

        Logcat.d("PCReceiveService"," onConnectPushServerFaild ");

    }

    @Override
    public void onBindAppFaild(int errCode, PushMessage pushMessage) {

        Logcat.d("PCReceiveService"," onBindAppFaild ");
    }

    @Override
    public void onReceiveMessage(PushMessage pushMessage) {

        Logcat.d("PCReceiveService"," onReceiveMessage ");

        // The whole PushMessage object is dispatched, not only a data string as in the Huawei
        // service.
        PushMessageDispatcher.getInstance().dispatch(pushMessage);
    }

}
