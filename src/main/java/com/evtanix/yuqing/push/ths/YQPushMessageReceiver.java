/*
 * Receives callbacks from the push service. The two failure callbacks are only logged. A
 * successful server connection is handed to PushServiceHelper with this service's context, and
 * each received message goes to the shared PushMessageDispatcher instance.
 */
package com.evtanix.yuqing.push.ths;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.message.PushCallbackReceiveService;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.yuqing.push.manager.PushMessageDispatcher;
import com.evtanix.yuqing.push.manager.PushServiceHelper;

public class YQPushMessageReceiver extends PushCallbackReceiveService {

    @Override
    public void onBindAppFaild(int i, PushMessage pushMessage) {
        Logcat.d("PCReceiveService", " onBindAppFaild ");
    }

    @Override
    public void onConnectPushServerFaild(int i, PushMessage pushMessage) {
        Logcat.d("PCReceiveService", " onConnectPushServerFaild ");
    }

    @Override
    public void onConnectedPushServer() {
        Logcat.d("PCReceiveService", " onConnectedPushServer ");
        PushServiceHelper.onServerConnected(getContext());
    }

    @Override
    public void onReceiveMessage(PushMessage pushMessage) {
        Logcat.d("PCReceiveService", " onReceiveMessage ");
        // Routing is left to the dispatcher singleton; this receiver does nothing else with the
        // message.
        PushMessageDispatcher.getInstance().dispatch(pushMessage);
    }

}
