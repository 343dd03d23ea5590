/*
 * Receives HMS push callbacks. A non-null message with a non-empty data payload is handed to
 * PushManager as a JSON string. Each new token, from either onNewToken overload, goes to
 * HuaweiPushHelper.saveToken, which stores it and broadcasts it. The service keeps no state of its
 * own.
 */
package com.evtanix.yuqing.push.huawei;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.push.manager.PushManager;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HmsCustomMsgService extends HmsMessageService {

    public static final String TAG = HmsCustomMsgService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The superclass call runs before the null check, so the SDK's own handling still runs for
        // a null message.
        super.onMessageReceived(remoteMessage);
        if (remoteMessage == null) {
            Log.d("huawei_push", "remoteMessage == null");
            return;
        }
        // The full field dump is logged only when ConfigManager reports a server that is not the
        // dev server.
        if (!ConfigManager.isDevServer()) {
            String data = "getData    " + remoteMessage.getData() + "\n" +
                    "getFrom    " + remoteMessage.getFrom() + "\n" +
                    "getTo    " + remoteMessage.getTo() + "\n" +
                    "getMessageId    " + remoteMessage.getMessageId() + "\n" +
                    "getSentTime    " + remoteMessage.getSentTime() + "\n" +
                    "getDataOfMap    " + remoteMessage.getDataOfMap() + "\n" +
                    "getMessageType    " + remoteMessage.getMessageType() + "\n" +
                    "getTtl    " + remoteMessage.getTtl() + "\n" +
                    "getToken    " + remoteMessage.getToken() + "\n";
            Log.d("huawei_push", "onMessageReceived  " + data);
        }
        String pushMsgJson = remoteMessage.getData();
        // A null or empty data payload is dropped without reaching PushManager.
        if (!TextUtils.isEmpty(pushMsgJson)) {
            PushManager.getInstance().onHuaweiMessage(this, pushMsgJson);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        HuaweiPushHelper.saveToken(this, s);
    }

    @Override
    public void onNewToken(String s, Bundle bundle) {
        super.onNewToken(s, bundle);
        // Both token overloads store the token the same way; the Bundle is not used.
        HuaweiPushHelper.saveToken(this, s);
    }
}
