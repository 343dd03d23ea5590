/*
 * Logging-only handler like the app variant, but built on CompatibleDataMessageCallbackService.
 * The message and its content are written to RouterLogger under the oppoPush tag and are not
 * passed on.
 */
package com.evtanix.yuqing.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.evtanix.yuqing.log.RouterLogger;

import kotlin.jvm.internal.Intrinsics;

public final class OppoPushMessageService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage appMessage) {
        super.processMessage(context, appMessage);
        String content = appMessage == null ? null : appMessage.getContent();
        RouterLogger.getInstance().d("oppoPush", Intrinsics.stringPlus(Intrinsics.stringPlus(Intrinsics.stringPlus("processMessage  message", appMessage), ",content"), content));

    }

}
