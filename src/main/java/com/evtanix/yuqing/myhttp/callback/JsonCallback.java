/*
 * Adapts JsonCallbackWrapper's start, success and failure hooks to a MyHttpHandler by forwarding
 * each one unchanged when a handler was supplied; a null handler turns every event into a no-op.
 */
package com.evtanix.yuqing.myhttp.callback;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.http.listener.JsonCallbackWrapper;
import com.evtanix.yuqing.myhttp.MyHttpHandler;

import org.json.JSONObject;

public class JsonCallback extends JsonCallbackWrapper {

    private MyHttpHandler handler;

    public JsonCallback(MyHttpHandler handler) {
        this.handler = handler;
    }

    @Override
    public void callStart() {
        if (handler != null) {
            handler.onStart();
        }
    }

    @Override
    public void callSuccess(String message, JSONObject jsonObject) {
        if (handler != null) {
            handler.onSuccess(message, jsonObject);
        }
    }


    /**
     * Only the code and message reach the handler; requestError is not passed on, unlike in
     * JsonEventCallback.
     */
    @Override
    public void callFailure(int i, @Nullable String s, @Nullable String requestError) {

        if (handler != null) {
            handler.onFailure(i, s);
        }

    }
}
