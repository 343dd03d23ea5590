package com.evtanix.yuqing.api.handler;

import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.http.callback.JsonResponseCallback;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将请求回调转发给ResponseCallback，错误返回内容中errorcode为0时按成功处理
 */
public final class JsonResultHandler extends JsonResponseCallback {
    private final ResponseCallback listener;

    public JsonResultHandler(ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg, String data) {
        try {
            // A null body, or one that is blank, forwards the original error unchanged.
            if (data != null && !StringsKt.isBlank(data)) {
                JSONObject object;
                try {
                    object = new JSONObject(data);
                } catch (JSONException e) {//返回内容不是JSON时原样回调失败
                    if (listener != null) {
                        listener.onFailure(errCode, errMsg, data);
                    }
                    return;
                }
                // An error body without errorcode keeps the original error code and message.
                int code = object.optInt("errorcode", errCode);
                String msg = object.has("errorcode") ? object.optString("errormsg") : errMsg;
                if (code == 0) {//errorcode为0，按成功回调
                    if (listener != null) {
                        // Hands over a freshly parsed object, not the one read above.
                        listener.onSuccess(data, new JSONObject(data));
                    }
                } else {//errorcode不为0，以返回内容中的errorcode和errormsg回调失败
                    if (listener != null) {
                        listener.onFailure(code, msg, data);
                    }
                }
            } else {//无返回内容时原样回调失败
                if (listener != null) {
                    listener.onFailure(errCode, errMsg, data);
                }
            }
        } catch (Throwable e) {
            // A body that is not JSON is reported to the listener as the original error above.
            // Exceptions from the listener propagate unchecked to the caller of onError.
            throw sneakyThrow(e);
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

    // 不经声明地重新抛出受检异常（如JSON解析失败）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Nothing is ever returned; the return type only lets call sites write "throw" for the
        // compiler.
        throw (T) thrown;
    }

}
