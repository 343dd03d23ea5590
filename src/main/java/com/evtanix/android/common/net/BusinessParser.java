/*
 * Reads each field of a request intent as one string extra under its own IntentKey constant. A
 * null intent or a missing extra gives null.
 */
package com.evtanix.android.common.net;

import android.content.Intent;

import com.evtanix.android.pushservice.PushConstants.IntentKey;

/**
 * Reads the fields of a METHOD request from the intent that PushManager builds.
 */
public class BusinessParser {

    /**
     * Every getter goes through this null-safe lookup, so none throws on a null intent.
     */
    private static String get(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    public String getAppId(Intent intent) {
        return get(intent, IntentKey.THS_KEY_APP_ID);
    }

    public String getCert(Intent intent) {
        // The certificate is stored under the access-token key.
        return get(intent, IntentKey.THS_KEY_ACCESS_TOKEN);
    }

    public String getUID(Intent intent) {
        return get(intent, IntentKey.THS_KEY_UID);
    }

    public String getTags(Intent intent) {
        return get(intent, IntentKey.THS_KEY_TAGS);
    }

    public String getExtra(Intent intent) {
        return get(intent, IntentKey.THS_KEY_EXTRA);
    }

    public String getPackageName(Intent intent) {
        return get(intent, IntentKey.THS_KEY_COMPONENT_PACKAGENAME);
    }

    public String getMessageReceiverAction(Intent intent) {
        return get(intent, IntentKey.THS_KEY_MESSAGE_RECEIVER_ACTION);
    }

    public String getMessageReceiverName(Intent intent) {
        return get(intent, IntentKey.THS_KEY_MESSAGE_RECEIVER_NAME);
    }

    public String getPushId(Intent intent) {
        return get(intent, IntentKey.THS_KEY_PUSH_ID);
    }

    public String getFeedBackType(Intent intent) {
        return get(intent, IntentKey.THS_KEY_FEEDBACK_TYPE);
    }
}
