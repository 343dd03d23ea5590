/*
 * Handles Xiaomi push callbacks. Most callbacks only log the message. An arriving notification is
 * forwarded to PushManager when activities have started. A successful register command stores the
 * registration id, subscribes the device to a shared topic and a per-user alias, and broadcasts
 * the token through PushUtils.
 */
package com.evtanix.yuqing.push.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.push.manager.PushManager;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.SystemHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private String mAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mAlias;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("xiaoming_push", "onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.e("xiaoming_push", "onNotificationMessageArrived is called. " + message.toString());
        // Notification content is dropped when no activity has been started yet.
        if (ActivityHelper.hasStartedActivities()) {
            PushManager.getInstance().onXiaomiMessage(context, message.getContent());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.e("xiaoming_push", "onNotificationMessageClicked is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.e("xiaoming_push", "onCommandResult is called. " + message.toString());
        Log.v("xiaoming_push", "onCommandResult is called. " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Commands without arguments are ignored.
        if (arguments == null) {
            return;
        }
        // Only a register command carrying exactly one argument, the registration id, is acted on.
        if (arguments.size() == 1 && MiPushClient.COMMAND_REGISTER.equals(command)) {
            // The id is stored before the subscription and the broadcast run.
            SpUtils.putString("yq_sp_info", "mi_reg_id", arguments.get(0));
            onMiRegIdReceived();
            PushUtils.sendTokenBroadcast(context);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.e("xiaoming_push", "onReceiveRegisterResult is called. " + message.toString());
    }

    private void onMiRegIdReceived() {
        // Topic and alias setup need a current activity; without one they are skipped until the
        // next register result.
        Activity activity = SystemHelper.getCurrentActivity();
        if (activity != null) {
            MiPushClient.subscribe(activity, "alluser", null);
            String userId = SpUtils.getString("yq_sp_info", "user_id");
            // The alias is set only when a user id has been stored.
            if (!TextUtils.isEmpty(userId)) {
                MiPushClient.setAlias(activity, userId, null);
            }
        }
    }

}
