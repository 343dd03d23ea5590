package com.evtanix.yuqing.view.activity.login;

import com.evtanix.yuqing.api.SingleDataCallback;

import org.json.JSONObject;

/**
 * Last step of operator login. onSuccess ignores the response body, so the login is finished from
 * onComplete.
 */
public final class SessionBindCallback extends SingleDataCallback<Object> {
    final BaseOperatorsLoginActivity activity;
    public SessionBindCallback(BaseOperatorsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDataParsed(JSONObject data, Object obj) {

    }

    @Override
    protected void onComplete() {
        super.onComplete();
        activity.onLoginSuccess();
    }
}
