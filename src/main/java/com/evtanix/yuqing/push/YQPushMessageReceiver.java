package com.evtanix.yuqing.push;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.message.PushCallbackReceiveService;
import com.evtanix.android.pushservice.message.PushMessage;

public class YQPushMessageReceiver extends PushCallbackReceiveService {

    @Override
    public void onConnectedPushServer() {

        Logcat.d("PCReceiveService"," onConnectedPushServer ");

        // The token is uploaded on every connection to the push server, so each reconnect uploads
        // it again.
        PushManager.uploadPushToken(getContext());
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

        // Every received message goes to the dispatcher. Nothing is filtered here.
        PushMessageDispatcher.getInstance().handlePushMessage(pushMessage);
    }

}
