/*
 * Receives OPPO push data messages through DataMessageCallbackService. After the superclass has
 * handled a message, it is only logged through RouterLogger and is not forwarded to PushManager.
 */
package com.evtanix.yuqing.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

import com.heytap.msp.push.service.DataMessageCallbackService;
import com.evtanix.yuqing.log.RouterLogger;

import kotlin.jvm.internal.Intrinsics;

public final class OppoAppPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage appMessage) {
        super.processMessage(context, appMessage);
        // A null message gives a null content, which stringPlus prints as the text null.
        String content = appMessage == null ? null : appMessage.getContent();
        RouterLogger.getInstance().d("oppoPush", Intrinsics.stringPlus(Intrinsics.stringPlus(Intrinsics.stringPlus("processMessage  message", appMessage), ",content"), content));
    }
}
