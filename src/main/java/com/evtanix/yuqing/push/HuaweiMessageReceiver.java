/*
 * Handles Huawei push callbacks. onToken saves a new device token under "yq_sp_info" and registers
 * it with YQPushManager only when it differs from the saved one, and onPushMsg decodes
 * pass-through payloads as UTF-8 and hands them to YQPushManager.
 */
package com.evtanix.yuqing.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.utils.SpUtils;
import com.huawei.hms.support.api.push.PushReceiver;

import java.io.UnsupportedEncodingException;

public class HuaweiMessageReceiver extends PushReceiver {
    /**
     * 接收华为下发的Token，有变化时保存并注册推送。
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        if (!TextUtils.isEmpty(token)) {

            String savedHuaweiToken = SpUtils.getStringSPValue("yq_sp_info", "huawei_device_token");

            // TextUtils.equals treats a null saved value as different, so the first token received
            // is always stored and registered, while repeats of the same token are ignored.
            if (!TextUtils.equals(savedHuaweiToken, token)) {
                SpUtils.saveStringSPValue("yq_sp_info", "huawei_device_token", token);
                Log.e("huawei_push", "huaweitoken = " + token);
                YQPushManager.getInstance().registerPush(context, token, "hw", "7");
            }
        } else {
            Log.e("huawei_push", "绑定华为Token失败！");
        }
    }

    /**
     * 接收透传消息。
     */
    @Override
    public boolean onPushMsg(Context context, byte[] content, Bundle extras) {
        String contentStr;
        try {
            contentStr = new String(content, "UTF-8");
            Log.e("huawei_push", "收到透传 内容 content = " + contentStr);
            // Messages that fail to decode are only logged and never reach YQPushManager.
            YQPushManager.getInstance().handleHuaweiPushMessage(context, contentStr);
        } catch (UnsupportedEncodingException e) {
            Log.e("huawei_push", "Push 解码失败");
        }
        return false;
    }
}
