package com.evtanix.yuqing.http.listener;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.http.Http;
import com.evtanix.yuqing.router.component.AppSpecify;
import com.evtanix.yuqing.router.listener.Callback;
import com.evtanix.yuqing.service.Logger;

import org.json.JSONObject;

/**
 * Reads an Http component answer as the server's JSON envelope: "status_code" 0 is a success,
 * any other code goes to the AppSpecify component first and then to callFailure with
 * "status_msg" and the raw body.
 */
public abstract class JsonCallbackWrapper implements Callback<Http.Resp> {

    public abstract void callStart();

    public abstract void callSuccess(String respString, JSONObject respJson);

    public abstract void callFailure(int code, @Nullable String msg, @Nullable String resp);

    @Override
    public void onStart() {
        callStart();
    }

    @Override
    public void onSuccess(Http.Resp resp) {
        if (resp == null || resp.respJson == null) {
            callFailure(-1, "", resp == null ? "" : resp.respString);
            return;
        }
        int code = resp.respJson.optInt("status_code", -1);
        if (code == 0) {
            callSuccess(resp.respString, resp.respJson);
            return;
        }
        AppSpecify appSpecify = Logger.getInstance().getService(AppSpecify.class);
        if (appSpecify != null) {
            appSpecify.processHttpError(code);
        }
        callFailure(code, resp.respJson.optString("status_msg"), resp.respString);
    }

    @Override
    public void onFailure(int code, @Nullable String message, @Nullable Throwable e) {
        callFailure(code, message, null);
    }
}
