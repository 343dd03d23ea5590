/*
 * Forwards request events to a MyHttpHandler like JsonCallback, except that a failure carrying a
 * JSON error body whose flag equals 1 is reported as a success. Every path checks the handler for
 * null, so a missing handler drops the event.
 */
package com.evtanix.yuqing.myhttp.callback;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.http.listener.JsonCallbackWrapper;
import com.evtanix.yuqing.myhttp.MyHttpHandler;
import com.evtanix.yuqing.utils.YqCommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEventCallback extends JsonCallbackWrapper {

    private MyHttpHandler handler;

    public JsonEventCallback(MyHttpHandler handler) {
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


    @Override
    public void callFailure(int i, @Nullable String s, @Nullable String requestError) {

        // The failure body decides the outcome: {"flag":1} goes to onSuccess with the raw body as
        // the message, while {"flag":0}, a body without flag (read as -1) or text that is not JSON
        // goes to onFailure with the original code and message.
        if (!YqCommonUtils.isEmpty(requestError)) {
            try {
                JSONObject jsonObject = new JSONObject(requestError);
                if (jsonObject.optInt("flag", -1) == 1) {
                    if (handler != null) {
                        handler.onSuccess(requestError, jsonObject);
                    }
                } else {
                    if (handler != null) {
                        handler.onFailure(i, s);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (handler != null) {
                    handler.onFailure(i, s);
                }
            }
        } else {
            if (handler != null) {
                handler.onFailure(i, s);
            }
        }
    }
}
