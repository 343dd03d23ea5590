package com.evtanix.yuqing.myhttp;

import org.json.JSONObject;

/**
 * Receives the outcome of one MyHttpMgr request.
 */
public interface MyHttpHandler {
    void onStart();

    void onSuccess(String result, JSONObject json);

    void onFailure(int code, String message);
}
