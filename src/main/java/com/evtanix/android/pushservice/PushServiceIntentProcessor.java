/*
 * Routes intents delivered to PushService by their action. Method intents go to the
 * CommunicationManager call that matches their method extra, and heartbeat intents restart the
 * heartbeat and its alarm. Package-removal intents drop that package's client, and shutdown
 * intents close the server connection. Anything else, including intents with no action, is
 * ignored.
 */
package com.evtanix.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.net.CommunicationManager;

/**
 * 处理Intent，分发给CommunicationManager
 *
 */
public class PushServiceIntentProcessor {

    private static final String TAG = "PushServiceIntentProcessor";

    public void process(Context context, Intent intent) {

        // Covers the null intent a START_STICKY restart delivers, and intents that carry no
        // action.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (PushConstants.Action.THS_ACTION_METHOD.equals(intent.getAction())) {

            // A missing or unrecognised method value falls through every branch and is dropped.
            String method = intent.getStringExtra(PushConstants.IntentKey.THS_KEY_METHOD);
            if (PushConstants.IntentValue.THS_VALUE_METHOD_BIND.equals(method)) {
                Logcat.d(TAG, "广播接受绑定操作请求");
                CommunicationManager.getInstance().bindApp(intent);
            } else if (PushConstants.IntentValue.THS_VALUE_METHOD_UNBIND.equals(method)) {
                Logcat.d(TAG, "MethodReceiver_onReceive:info=method,UNBIND");
                CommunicationManager.getInstance().unBindApp(intent);
            } else if (PushConstants.IntentValue.THS_VALUE_METHOD_ADDTAGS.equals(method)) {
                Logcat.d(TAG, "MethodReceiver_onReceive:info=method,ADDTAGS");
                CommunicationManager.getInstance().addTag(intent);
            } else if (PushConstants.IntentValue.THS_VALUE_METHOD_DELTAGS.equals(method)) {
                Logcat.d(TAG, "MethodReceiver_onReceive:info=method,DELTAGS");
                CommunicationManager.getInstance().delTag(intent);
            } else if (PushConstants.IntentValue.THS_VALUE_METHOD_FEEDBACK.equals(method)) {
                Logcat.d(TAG, "MethodReceiver_onReceive:info=method,FEEDBACK");
                CommunicationManager.getInstance().feedBack(intent);
            }
        } else if (PushConstants.Action.THS_ACTION_HEARTBEAT.equals(intent.getAction())) {
            Logcat.d(TAG, "心跳触发");
            CommunicationManager.getInstance().startHeartbeatAndSetAlarm();
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // For a package: data URI the scheme-specific part is the package name, so
            // removeClient receives, for example, "com.a"; without a data URI it receives null.
            Logcat.d(TAG, "客户端卸载： " + intent.getDataString());
            // 客户端卸载后的处理。
            CommunicationManager.getInstance().getmClientManager()
                    .removeClient(intent.getData() == null ? null : intent.getData().getSchemeSpecificPart());
        } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            // Unlike the other branches, this one null-checks both the manager and its connection
            // manager before disconnecting.
            Logcat.d(TAG, "系统关机");
            // 系统关机
            if (CommunicationManager.getInstance() != null
                    && CommunicationManager.getInstance().getmConnectionManager() != null)
                CommunicationManager.getInstance().getmConnectionManager().disconnectServer();
        }
    }

}
