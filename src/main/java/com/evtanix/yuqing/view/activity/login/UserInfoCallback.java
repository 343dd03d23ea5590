/*
 * Middle step of carrier login. It reads userid and sessionid from the user-data response and
 * requests the session cookie, passing a SessionBindCallback that finishes the login. onComplete
 * hides the activity's progress bar.
 */
package com.evtanix.yuqing.view.activity.login;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.user.OperatorLoginUserDTO;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.operator.OperatorLoginManager;
import com.evtanix.yuqing.view.base.BaseActivity;

import org.json.JSONObject;

public final class UserInfoCallback extends SingleDataCallback<OperatorLoginUserDTO> {
    final BaseOperatorsLoginActivity activity;
    public UserInfoCallback(BaseOperatorsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message, String result) {
        super.onFailure(code, message, result);
        ToastUtils.showToastRes(R.string.cancel_auth);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        BaseActivity.showProgressBarDefaults(activity, false, null, 2, null);
    }

    @Override
    protected void onDataParsed(JSONObject data, OperatorLoginUserDTO bean) {
        // optString gives an empty string for a missing key, so these two values are null only
        // when data itself is null.
        String userId = data != null ? data.optString("userid") : null;
        String sessionId = data != null ? data.optString("sessionid") : null;
        OperatorLoginManager.instance.requestCookie(userId, sessionId, new SessionBindCallback(activity));
    }
}
