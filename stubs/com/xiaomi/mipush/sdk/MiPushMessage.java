/*
 * Stand-in for the Xiaomi MiPush SDK's message (com.xiaomi.mipush.sdk.MiPushMessage): the payload
 * the vendor delivers to the app's receiver and, on a tap, to the activity that handles it.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
