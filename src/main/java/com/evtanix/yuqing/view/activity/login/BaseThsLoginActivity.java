/*
 * Runs a login screen where an agreement toggle gates a third-party authorization login, and also
 * wires the operator, verification-code and password login buttons. A tap on login either starts
 * authorization directly or first shows a privacy dialog whose agree action starts it.
 * startThsLogin creates an AuthManager and keeps it in thsLoginClient, so onActivityResult can
 * forward the authorization result to it. A successful authorization is checked through checkJwt,
 * and the returned session id is then used to request a login cookie. Every failure branch shown
 * here ends in cancelAuthorization, and only a completed, answered cookie request hides the
 * progress bar and calls onLoginSuccess.
 */
package com.evtanix.yuqing.view.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.auth.AuthListener;
import com.evtanix.yuqing.auth.AuthLoginResult;
import com.evtanix.yuqing.auth.AuthManager;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.operator.OperatorLoginManager;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.SpanUtils2;
import com.evtanix.yuqing.view.base.BaseActivity;

import org.json.JSONObject;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class BaseThsLoginActivity extends BaseLoginActivity {

    private AuthManager thsLoginClient;

    private CharSequence buildPrivacyText() {
        // Text for the privacy dialog: a lead-in sentence, then the two bracketed titles joined by
        // the connector. Each title is drawn in color_F0330D and opens its page through its own
        // click lambda.
        return SpanUtils2.buildSpannableWithDefaults("和", "", null, 0f, 0f, 0f,
                "《隐私政策》", "《用户协议》", 0f, 0f, null, R.color.color_F0330D, new PrivacyPolicyClick(),
                null, R.color.color_F0330D, new UserAgreementClick(), null, null,
                0f, 0f, null, 0,
                null, null, 0, null, "登录前，请阅读并同意", " ",
                0f, 0f, null, R.color.text_one_color_D1000000, null, 0,
                1946101564, 3, null);
    }

    /**
     * Same layout as the dialog text, but with a different lead-in, a different link color and a
     * dimmer color for the plain text; it fills the agreement row on the screen itself.
     */
    private CharSequence buildUserAgreementText() {
        return SpanUtils2.buildSpannableWithDefaults("和", "", null, 0f, 0f, 0f,
                "《隐私政策》", "《用户协议》", 0f, 0f, null, R.color.color_E93030, new PrivacyPolicyClick(),
                null, R.color.color_E93030, new UserAgreementClick(), null, null,
                0f, 0f, null, 0,
                null, null, 0, null, "我已阅读并同意示例公司的", " ",
                0f, 0f, null, R.color.text_three_color_52000000, null, 0,
                1946101564, 3, null);
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        // One ivAgree view is passed to both binders, so the toggle, the agreement text and the
        // login button all read and write the same selected state.
        final AppCompatImageView ivAgree = findViewById(R.id.ivAgree);
        bindPrivacyAgreement(ivAgree);
        bindLoginButtons(ivAgree);
    }

    private void bindPrivacyAgreement(AppCompatImageView ivAgree) {
        final var agreementText = buildUserAgreementText();
        // The selected state is the only record of agreement; the login button reads it before
        // starting authorization.
        ivAgree.setOnClickListener(v -> ivAgree.setSelected(!ivAgree.isSelected()));
        final TextView privacyView = findViewById(R.id.tvPrivacy);
        privacyView.setText(agreementText);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // keeps a tapped link from staying tinted.
        privacyView.setHighlightColor(Color.TRANSPARENT);
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyView.setOnClickListener(v -> ivAgree.setSelected(!ivAgree.isSelected()));
    }

    private void bindLoginButtons(AppCompatImageView ivAgree) {
        final var privacyDialogText = buildPrivacyText();
        final var activity = BaseThsLoginActivity.this;

        // 1. 登录按钮
        findViewById(R.id.tvLogin).setOnClickListener(v -> {
            // With the toggle selected, authorization starts at once; otherwise the dialog's agree
            // action starts it and selects the toggle.
            if (ivAgree.isSelected()) {
                activity.startThsLogin();
            } else {
                final var agreeAction = new AgreeAction(activity, ivAgree);
                LoginHelper.INSTANCE.showPrivacyDialog(activity, privacyDialogText, R.color.color_F0330D, agreeAction);
            }
        });
        // 2. 运营商登录按钮
        if (LoginHelper.INSTANCE.getOperatorsInfo() != null) {
            findViewById(R.id.tvLoginByOperators).setVisibility(View.VISIBLE);
            findViewById(R.id.tvLoginByOperators).setOnClickListener(v -> {
                // A tap opens the screen only when RateLimiter.tryPass() returns true; a rejected
                // tap does nothing.
                if (RateLimiter.tryPass())
                    OperatorsLoginActivity.launcher.launch(activity);
            });
        } else {
            findViewById(R.id.tvLoginByOperators).setVisibility(View.GONE);
        }
        // 3. 验证码登录按钮
        findViewById(R.id.tvLoginByVerification).setOnClickListener(v -> {
            // The verification and password entries open the same screen, told apart by the number
            // passed (3 here, 10 below), along with the current time in milliseconds.
            if (RateLimiter.tryPass())
                UPassLoginActivity.launcher.launch(activity, 3, new Date().getTime());
        });
        // 4. 密码登录按钮
        findViewById(R.id.tvLoginByPassword).setOnClickListener(v -> {
            if (RateLimiter.tryPass())
                UPassLoginActivity.launcher.launch(activity, 10, new Date().getTime());
        });
    }

    /** 取消授权：隐藏加载框，并提示用户 */
    private void cancelAuthorization() {
        // The shared exit for every failed or cancelled step: the progress bar is hidden and a
        // cancellation toast is shown.
        this.showProgressBar(false);
        ToastUtils.showToast("取消授权");
    }

    /** 开始授权登录 */
    private void startThsLogin() {
        // The progress bar stays up until cancelAuthorization or the cookie callback's success
        // branch hides it.
        this.showProgressBar(true);
        // Each call replaces the previous client, so onActivityResult forwards results only to the
        // most recent one.
        thsLoginClient = new AuthManager(BaseThsLoginActivity.this);
        if (thsLoginClient != null) {
            thsLoginClient.setListener(new AuthListener() {
                @Override
                public void onAuthSuccess(int i, String str, AuthLoginResult authLoginResult) {
                    AppLog.debug("thsLogin","ThsLogin onSuccess: " + i + " msg=" + str + " result=" + authLoginResult);
                    // Only result code 0 continues to server verification; any other code, even in
                    // the success callback, is treated as a cancellation.
                    if (i == 0) {
                        verifyAuthResult(authLoginResult);
                    } else {
                        cancelAuthorization();
                    }
                }

                @Override
                public void onAuthFailed(int i, String str) {
                    AppLog.debug("thsLogin","ThsLogin onFail: " + i + " " + str);
                    cancelAuthorization();
                }
            });
        }
        if (thsLoginClient != null) {
            thsLoginClient.startAuth("YOUR_APP_ID", "");
        }
    }

    /** 授权成功后校验授权结果 */
    private void verifyAuthResult(AuthLoginResult authResult) {
        final var activity = BaseThsLoginActivity.this;
        // The userId and jwt are sent for server-side checking; ThsLoginCallback keeps authResult
        // so the userId can be reused for the cookie request.
        RequestApi.getInstance().checkJwt(authResult.userId, authResult.jwt, new ThsLoginCallback(authResult, activity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将授权结果交给授权客户端处理
        if (requestCode == 10 && resultCode == 10) {
            if (data != null && thsLoginClient != null) {
                thsLoginClient.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // 1. 同意隐私协议后开始登录
    private static class AgreeAction extends Lambda<Unit> implements Function0<Unit> {

        /**
         * Held so the dialog's agree action can start login and update the toggle on the screen
         * that opened it.
         */
        final BaseThsLoginActivity activity;
        final AppCompatImageView ivAgree;

        AgreeAction(BaseThsLoginActivity activity, AppCompatImageView ivAgree) {
            super(0);
            this.activity = activity;
            this.ivAgree = ivAgree;
        }

        @Override
        public Unit invoke() {
            // Login starts first, then the toggle is selected, so later taps on login skip the
            // dialog.
            activity.startThsLogin();
            ivAgree.setSelected(true);
            return Unit.INSTANCE;
        }
    }

    // 2. 调用登录授权验证接口结果回调
    public static final class ThsLoginCallback implements ResponseCallback {

        /**
         * Kept so its userId can be sent along with the session id in the cookie request.
         */
        final AuthLoginResult authResult;
        final BaseThsLoginActivity activity;

        ThsLoginCallback(AuthLoginResult authResult, BaseThsLoginActivity activity) {
            this.authResult = authResult;
            this.activity = activity;
        }

        @Override
        public void onSuccess(String message, JSONObject response) {
            // A null response, a missing status_code (read as -1) or any non-zero code ends the
            // login.
            if ((response == null || response.optInt("status_code", -1) != 0)) {
                activity.cancelAuthorization();
                return;
            }
            final var data = response.optJSONObject("data");
            if (data != null) {
                // The session id is not checked for presence before it is used in the cookie
                // request.
                final var sessionId = data.optString("session_id");
                AppLog.debug("thsLogin", "thsLoginCheck:sessionId " + sessionId);
                // 获取登录cookie
                OperatorLoginManager.instance.requestCookie(
                        authResult.userId,
                        sessionId,
                        new LoginSessionCallback(activity)
                );
            } else {
                activity.cancelAuthorization();
            }
        }

        @Override
        public void onFailure(int code, String msg, String func) {
            AppLog.debug("thsLogin", "ThsLogin onFail: " + code + " " + msg);
            // A failed verification request ends the login the same way as a rejected one.
            activity.cancelAuthorization();
        }

        @Override
        public void onStart() {
        }

        // 3. 请求获取登录cookie接口结果回调
        private static final class LoginSessionCallback extends SingleDataCallback<Object> {

            final BaseThsLoginActivity activity;
            /**
             * Set by onDataParsed or by onFailure when a body is present, and read once in
             * onComplete to decide between success and cancellation.
             */
            private boolean answered;

            LoginSessionCallback(BaseThsLoginActivity activity) {
                this.activity = activity;
            }

            @Override
            protected void onDataParsed(JSONObject json, Object data) {
                // Any parsed answer counts as answered; the data itself is not used.
                answered = true;
            }

            @Override
            public void onFailure(int errCode, String errMsg, String json) {
                // The cookie request reads its answer as plain text, so even a good answer comes
                // here with its body. A failure without a body means no answer and no cookie.
                answered = json != null && !json.isEmpty();
                super.onFailure(errCode, errMsg, json);
            }

            @Override
            protected void onComplete() {
                // The payload is ignored. The login counts as done only when the cookie request
                // was answered; a network or server error ends it.
                super.onComplete();
                if (!answered) {
                    activity.cancelAuthorization();
                    return;
                }
                // On an answered request the progress bar is hidden before control passes to
                // onLoginSuccess.
                activity.showProgressBar(false);
                activity.onLoginSuccess();
            }
        }
    }

    //隐私政策
    private class PrivacyPolicyClick extends Lambda<Unit> implements Function0<Unit> {
        /**
         * Arity 0 matches Function0; the class is non-static so it can open the page from the
         * enclosing activity.
         */
        PrivacyPolicyClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            // Opens the rules page URL under the privacy-policy title.
            AppNavigator.openWebPageWithParams(BaseThsLoginActivity.this, RequestApi.getInstance().getRulesPageUrl(), "隐私政策", false);
            return Unit.INSTANCE;
        }
    }

    //用户协议
    private class UserAgreementClick extends Lambda<Unit> implements Function0<Unit> {
        UserAgreementClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            // Opens the help page URL under the user-agreement title.
            AppNavigator.openWebPageWithParams(BaseThsLoginActivity.this, RequestApi.getInstance().getHelpPageUrl(),"用户协议", false);
            return Unit.INSTANCE;
        }
    }

}
