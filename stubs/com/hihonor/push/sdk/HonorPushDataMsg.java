/*
 * Stand-in for the Honor Push SDK's data message (com.hihonor.push.sdk.HonorPushDataMsg).
 */
package com.hihonor.push.sdk;

public class HonorPushDataMsg {

    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
