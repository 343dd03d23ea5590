/*
 * Adapts JsonResponseCallback events to a ResponseCallback: onBegin becomes onStart, onData
 * becomes onSuccess, and onError becomes onFailure with the same arguments. With a null listener
 * every event is dropped.
 */
package com.evtanix.yuqing.api.handler;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.http.callback.JsonResponseCallback;

import org.json.JSONObject;

/**
 * 将请求回调原样转发给ResponseCallback
 */
public class CallbackForwarder extends JsonResponseCallback {
    /**
     * May be null; each method checks it before forwarding.
     */
    private ResponseCallback listener;

    public CallbackForwarder(ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, @Nullable String errMsg, @Nullable String data) {
        if (listener != null) {
            listener.onFailure(errCode, errMsg, data);
        }
    }

    @Override
    public void onBegin() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onData(String data,JSONObject object) {
        if (listener != null) {
            listener.onSuccess(data,object);
        }

    }
}
