package com.evtanix.yuqing.view.activity.login;

import com.evtanix.yuqing.api.SingleDataCallback;

import org.json.JSONObject;

/**
 * Last step of operator login. onSuccess ignores the response body, so the login is finished from
 * onComplete once the cookie request was answered.
 */
public final class SessionBindCallback extends SingleDataCallback<Object> {
    final BaseOperatorsLoginActivity activity;
    private boolean answered;
    public SessionBindCallback(BaseOperatorsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDataParsed(JSONObject data, Object obj) {
        answered = true;
    }

    @Override
    public void onFailure(int errCode, String errMsg, String json) {
        // The cookie request reads its answer as plain text, so even a good answer comes here with
        // its body. A failure without a body means no answer and no cookie.
        answered = json != null && !json.isEmpty();
        super.onFailure(errCode, errMsg, json);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (answered) {
            activity.onLoginSuccess();
        }
    }
}
