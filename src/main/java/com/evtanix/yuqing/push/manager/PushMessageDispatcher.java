package com.evtanix.yuqing.push.manager;

import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.yuqing.MainApplication;

/**
 * Hands the long connection's push messages to PushManager, which shows them as the vendor
 * channels' messages are shown.
 */
public final class PushMessageDispatcher {

    private static final PushMessageDispatcher INSTANCE = new PushMessageDispatcher();

    public static PushMessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }
        PushManager.getInstance().handleMessage(MainApplication.getApplication(),
                PushUtils.parseMessage(pushMessage.getMsg()));
    }
}
