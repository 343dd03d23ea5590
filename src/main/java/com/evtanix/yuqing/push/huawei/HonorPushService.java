/*
 * Honor counterpart of the HMS service. A non-null message with non-empty data goes to
 * PushManager.onHonorMessage, and each refreshed token goes to HonorPushHelper.saveToken for
 * storage and broadcast.
 */
package com.evtanix.yuqing.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.push.manager.PushManager;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public final class HonorPushService extends HonorMessageService {

    @Override
    public void onMessageReceived(HonorPushDataMsg remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A null message is only logged; the superclass call above has already run.
        if (remoteMessage == null) {
            Log.d("honor_push", "remoteMessage == null");
            return;
        }
        String pushMsgJson = remoteMessage.getData();
        if (!TextUtils.isEmpty(pushMsgJson)) {
            PushManager.getInstance().onHonorMessage(this, pushMsgJson);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        HonorPushHelper.INSTANCE.saveToken(this, s);
    }
}
