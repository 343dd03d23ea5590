/*
 * Stand-in for the Xiaomi MiPush SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver).
 * The app subclasses it and declares it for com.xiaomi.mipush.RECEIVE_MESSAGE; a command result
 * (extra "mipush_command") or a message (extra "mipush_message", with "mipush_event" arrived,
 * clicked or passthrough) is handed to the matching callback.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_EVENT = "mipush_event";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) command);
            onCommandResult(context, (MiPushCommandMessage) command);
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            String event = intent.getStringExtra(EXTRA_EVENT);
            if ("clicked".equals(event)) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            } else if ("passthrough".equals(event)) {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            } else {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
