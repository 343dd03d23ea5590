/*
 * Stand-in for the Honor Push SDK's result callback (com.hihonor.push.sdk.HonorPushCallback).
 */
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
