/*
 * Forwards request events to a ResponseCallback as CallbackForwarder does, except that onError may
 * take the error code from the body.
 */
package com.evtanix.yuqing.api.handler;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.http.callback.JsonResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将请求回调转发给ResponseCallback，错误时可从返回内容的code字段取错误码
 */
public class CodeResultHandler extends JsonResponseCallback {
    private ResponseCallback listener;

    public CodeResultHandler(ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, @Nullable String errMsg, @Nullable String data) {
        if (data != null) {
            try {
                JSONObject errObject = new JSONObject(data);
                // optInt returns -1 when code is absent or not a number, so -1 also means no code.
                int code = errObject.optInt("code", -1);
                if (code != -1) {
                    // A code the caller already set wins. For example, errCode -1 with the body
                    // {"code":401} forwards 401, while errCode 500 with the same body forwards
                    // 500.
                    if (errCode == -1) {//无错误码时取返回内容中的code
                        errCode = code;
                    }
                }

            } catch (JSONException e) {
                // For a body that is not a JSON object, the exception is printed and the original
                // code is forwarded.
                e.printStackTrace();
            }
        }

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
