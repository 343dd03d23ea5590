/*
 * Receives Huawei push callbacks. An incoming message goes first to the base class and then
 * through a null check. Outside release mode every message field is logged. Any non-empty data
 * string is then handed to PushMessageDispatcher. Both token callbacks forward the new token to
 * HmsPushHelper.handleToken, with this service as the context.
 */
package com.evtanix.yuqing.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.utils.AppEnvironment;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HmsCustomMsgService extends HmsMessageService {
    /**
     * 接收华为推送下发的消息
     * 消息内容不为空时交由 PushMessageDispatcher 处理
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {


        // The superclass gets the message before the null check, so it is also passed null
        // messages.
        super.onMessageReceived(message);

        if(message == null) {

            Log.d("huawei_push","remoteMessage == null");

            return;
        }

        // The field dump runs only when not in release mode; String.valueOf turns a null data map
        // into the text "null" instead of throwing.
        if (!AppEnvironment.Config.isReleaseMode()) {

            String getData = message.getData() ; // message.getData 方法能获取消息内容
            String getFrom = message.getFrom() ; // message.getFrom 方法能获取消息发送方
            String getTo = message.getTo() ; // message.getTo 方法能获取消息接收方
            String getMessageId = message.getMessageId() ; // message.getMessageId 方法能获取消息 ID
            long getSentTime = message.getSentTime() ; // message.getSentTime 方法能获取消息发送时间
            String getDataOfMap = String.valueOf(message.getDataOfMap()) ; // message.getDataOfMap 方法能获取消息内容键值对
            String getMessageType = message.getMessageType() ; // message.getMessageType 方法能获取消息类型
            int getTtl = message.getTtl(); // message.getTtl 方法能获取消息存活时间
            String getToken = message.getToken() ; // message.getToken 方法能获取发送消息的 token


            Log.d("huawei_push", "onMessageReceived  " + "getData    " + getData + "\ngetFrom    " + getFrom + "\ngetTo    " + getTo + "\ngetMessageId    " + getMessageId + "\ngetSentTime    " + getSentTime
                    + "\ngetDataOfMap    " + getDataOfMap + "\ngetMessageType    " + getMessageType + "\ngetTtl    " + getTtl + "\ngetToken    " + getToken + "\n");


        }

        //自定义普通消息
        String data = message.getData();

        // TextUtils.isEmpty is true for both null and "", so a message with no data string is
        // never dispatched.
        if(!TextUtils.isEmpty(data)) {

            PushMessageDispatcher.getInstance().handleData(this,data);

        }
    }

    /**
     * 设备获得新的 token 时回调
     */
    @Override
    public void onNewToken(String token) {

        super.onNewToken(token);


        HmsPushHelper.handleToken(this,token);
    }

    /**
     * 设备获得新的 token 时回调（带附加信息）
     */
    @Override
    public void onNewToken(String token, Bundle bundle) {
        // Handled the same as the single-argument overload; the Bundle is passed only to the
        // superclass and is not read here.
        super.onNewToken(token, bundle);
        HmsPushHelper.handleToken(this,token);
    }
}
