/*
 * Declares the start, success and failure events a request reports, with the body text and its
 * JSON.
 */
package com.evtanix.yuqing.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ResponseCallback {
    void onSuccess(String data, JSONObject json);

    void onFailure(int errCode, @Nullable String errMsg, @Nullable String json);

    void onStart();
}
