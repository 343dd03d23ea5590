/*
 * Turns the generic Result callback into three hooks: onBegin on start, onData when the parsed
 * JSON has status_code 0, and onError for everything else. onError covers transport failures, a
 * missing Result or JSON, and any nonzero code. Each of these error paths also writes an entry to
 * the router log, and nonzero codes are first offered to a HeaderProvider service when one is
 * registered.
 */
package com.evtanix.yuqing.http.callback;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.http.HttpService.Result;
import com.evtanix.yuqing.router.listener.Callback;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.service.header.HeaderProvider;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.log.RouterLogger;

import org.json.JSONObject;

/**
 * JSON 响应结果。
 * 逻辑：
 * 1. 解析响应 JSON 的 "status_code" 字段，非0为错误
 * 2. status_code 为 401 时额外记录日志
 */
public abstract class JsonResponseCallback implements Callback<Result> {
    private static final String TAG = "";

    /**
     * Transport failures reach subclasses with the raw code and message and empty response text,
     * then get logged.
     */
    @Override
    public final void onFailure(int errorCode, @Nullable String error, @Nullable Throwable throwable) {
        onError(errorCode, error, "");
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(TAG,"onFailure code = "+errorCode+" msg = "+error));
    }

    @Override
    public final void onSuccess(Result result) {
        // No Result or no parsed JSON is reported as code -1 together with the raw body, or with
        // empty text when result itself is null.
        if (result == null || result.json == null) {
            RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(TAG,result==null? "": result.body));
            onError(-1, "", result==null? "": result.body);
            return;
        }
        // An absent or non-numeric status_code reads as -1, so such responses take the error path
        // rather than onData.
        final int code = result.json.optInt("status_code", -1);
        if (code == 0) {
            onData(result.body,result.json);
        } else {
            if (code == 401) {
                Logger.getLogger().d("HttpLogger", "401, url=" + result.requestUrl+result.requestMethod);
            }
            final String message = result.json.optString("status_msg");
            // Lets a registered HeaderProvider react to the code before the subclass sees the
            // error. This step is skipped when no provider is registered.
            final HeaderProvider headerProvider = Logger.getInstance().getService(HeaderProvider.class);
            if (headerProvider != null) {
                headerProvider.tryHandleError(code, message);
            }
            String url=" url ="+result.requestUrl+result.requestMethod;
            String body=""+result.body;

            RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(TAG,"status_code="+code+url + body));

            onError(code, message, result.body);
        }
    }

    @Override
    public final void onStart() {
        onBegin();
    }

    /**
     * 错误返回
     *
     * @param error
     */
    public abstract void onError(int errorCode, @Nullable String error, @Nullable String response);

    /**
     * 开始
     */
    public abstract void onBegin();

    /**
     * 成功返回
     *
     * @param body 响应原文
     * @param data 解析后的响应 JSON
     */
    public abstract void onData(String body,JSONObject data);


}
