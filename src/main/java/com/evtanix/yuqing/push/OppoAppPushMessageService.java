package com.evtanix.yuqing.push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.evtanix.yuqing.log.RouterLogger;

import kotlin.Metadata;

@Metadata(
        d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016\u00a8\u0006\t"},
        d2 = {"Lcom/evtanix/yuqing/push/OppoAppPushMessageService;", "Lcom/heytap/msp/push/service/DataMessageCallbackService;", "()V", "processMessage", "", "context", "Landroid/content/Context;", "message", "Lcom/heytap/msp/push/mode/DataMessage;", "app_release"},
        k = 1,
        mv = {1, 5, 1},
        xi = 48
)
public final class OppoAppPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context, message);
        String content = null;
        if (message != null) {
            content = message.getContent();
        }
        RouterLogger.getInstance().d("oppoPush", "processMessage  message" + message + ",content" + content);
    }
}
