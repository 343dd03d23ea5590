/*
 * Handles Xiaomi push callbacks, most of which only log. A register command result with exactly
 * one argument stores that regId in preferences. It then subscribes the current activity to the
 * "alluser" topic, sets the stored user id as alias, and uploads the token through PushManager. A
 * tapped notification with non-empty content is parsed, and SplashActivity is started in a new
 * task with the parsed info model in its extras.
 */
package com.evtanix.yuqing.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.ActivityUtils;
import com.evtanix.yuqing.utils.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private String mTopic;


    /**
     * MiPushClient is given the current activity as its context; if ActivityUtils returns none,
     * neither the topic nor the alias is set, and nothing here calls this again later.
     */
    private void onMiRegIdReceived() {

       Activity activity = ActivityUtils.getCurrentActivity();

       if(activity != null) {
           // 订阅全体用户主题，并以用户 ID 设置别名

           MiPushClient.subscribe(activity, "alluser", null);

           String userId = PreferenceUtils.getString("yq_sp_info","user_id");

           // The alias is set only when a user id is saved under yq_sp_info; the topic
           // subscription happens regardless.
           if(!TextUtils.isEmpty(userId)) {
               MiPushClient.setAlias(activity, userId, null);
           }
       }

    }

    /**
     * 消息透传
     * 接收服务器通过此平台来推送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("xiaoming_push", "onReceivePassThroughMessage is called. " + message.toString());
    }



    /**
     * 通知栏展示的通知消息被用户点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.e("xiaoming_push", "onNotificationMessageClicked is called. " + message.toString());


        if (context == null) return;


        // 如果消息内容不为空那么就打开 SplashActivity 不管activity是否在前台

        if(!TextUtils.isEmpty(message.getContent())) {

            Intent mIntent = new Intent(context, SplashActivity.class);

            // The given context need not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PushContent messageModel = PushManager.parseMessage(message.getContent());

            // If parseMessage returns null, the tap is ignored and SplashActivity is not opened.
            if(messageModel == null) return;

            Bundle bundle = new Bundle();

            // SplashActivity receives these two keys; putSerializable requires the info model to
            // be Serializable.
            bundle.putString("ACCESS","PUSH");

            bundle.putSerializable("YQ_PUSH_INFO_MODEL",messageModel.getInfoModel());

            mIntent.putExtras(bundle);

            context.startActivity(mIntent);

        }
    }

    /**
     * 通知栏展示的通知消息到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

        Log.e("xiaoming_push", "onNotificationMessageArrived is called. " + message.toString());

    }

    /**
     * 注册返回的回调
     */

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        Log.e("xiaoming_push", "onReceiveRegisterResult is called. " + message.toString());

    }

    /**
     * onCommandResult 回调
     * 回调服务端下发消息的回执
     */

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        Log.e("xiaoming_push", "onCommandResult is called. " + message.toString());

        Log.v("xiaoming_push", "onCommandResult is called. " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();

        // A command result with no argument list is ignored, whatever the command.
        if(arguments == null) return;


        // Only a register result with exactly one argument is acted on, and that argument is taken
        // as the regId; any other command or argument count is only logged above.
        if(arguments != null && arguments.size() == 1 && MiPushClient.COMMAND_REGISTER.equals(command)) {

            // 保存小米推送的 regId
            PreferenceUtils.putString("yq_sp_info", "mi_reg_id", arguments.get(0));

            // The regId is saved before uploadPushToken runs, so preferences already hold the new
            // value when the upload starts.
            onMiRegIdReceived();

            PushManager.uploadPushToken(context);

        }

    }
}
