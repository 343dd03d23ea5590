/*
 * Wires the account screen. trackPage reads the mode extra, adjusts the hint and the send-code
 * button, and sets two click handlers that post plain requests to the passport host. Sending a
 * code uses /login/send_code. Logging in posts account and passwd to /login/password, or mobile
 * and code to /login/code. LoginCallback tells the two requests apart: only the login request
 * calls onLoginSuccess, and a failure of either shows the server message or a fallback toast.
 */
package com.evtanix.yuqing.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.common2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Account login on the passport server (login type 1): mode 3 signs in with a code sent to the
 * phone, mode 10 with the password. A success sets the passport cookies, which
 * BaseLoginActivity.onLoginSuccess turns into the app's session.
 */
public final class UPassLoginActivity extends BaseLoginActivity {
    public static final int MODE_CODE = 3;
    public static final int MODE_PASSWORD = 10;

    public static final Launcher launcher = new Launcher();

    private int mode = MODE_CODE;

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, int mode, long time) {
            context.startActivity(new Intent(context, UPassLoginActivity.class).putExtra("mode", mode).putExtra("time", time));
        }

        /**
         * Default-argument form: bit 2 of mask replaces mode with MODE_CODE, and bit 4 replaces
         * time with the current time. For example, mask 6 launches code mode stamped with the
         * current time.
         */
        public static void launch(Launcher launcher, Context context, int mode, long time, int mask, Object marker) {
            launcher.launch(context, (mask & 2) != 0 ? MODE_CODE : mode, (mask & 4) != 0 ? System.currentTimeMillis() : time);
        }
    }

    @Override
    public int getLoginType() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_upass;
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        // A missing extra means code mode.
        mode = getIntent().getIntExtra("mode", MODE_CODE);
        EditText account = findViewById(R.id.etAccount);
        EditText secret = findViewById(R.id.etSecret);
        TextView sendCode = findViewById(R.id.tvSendCode);
        secret.setHint(mode == MODE_PASSWORD ? R.string.upass_password_hint : R.string.upass_code_hint);
        // Password mode needs no code sent to the phone, so the send button is hidden.
        sendCode.setVisibility(mode == MODE_PASSWORD ? View.GONE : View.VISIBLE);
        sendCode.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", account.getText().toString().trim());
            RequestApi.getInstance().postPlainRequest(ServerEnv.getPassportHost(), "/login/send_code", params, new LoginCallback(false));
        });
        findViewById(R.id.tvLogin).setOnClickListener(v -> {
            String name = account.getText().toString().trim();
            String value = secret.getText().toString().trim();
            // Both fields must be non-empty after trimming. Otherwise the current mode's hint is
            // shown as a toast and nothing is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                ToastUtils.showToastRes(mode == MODE_PASSWORD ? R.string.upass_password_hint : R.string.upass_code_hint);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // Field names depend on mode: password mode sends account and passwd, code mode sends
            // mobile and code.
            params.put(mode == MODE_PASSWORD ? "account" : "mobile", name);
            params.put(mode == MODE_PASSWORD ? "passwd" : "code", value);
            // The progress bar is hidden again in LoginCallback.onComplete.
            showProgressBar(true);
            RequestApi.getInstance().postPlainRequest(ServerEnv.getPassportHost(),
                    mode == MODE_PASSWORD ? "/login/password" : "/login/code", params, new LoginCallback(true));
        });
    }

    private final class LoginCallback extends SingleDataCallback<Object> {
        private final boolean login;

        LoginCallback(boolean login) {
            this.login = login;
        }

        @Override
        protected void onDataParsed(JSONObject json, Object data) {
            // The send-code callback is built with login false, so a success there triggers
            // nothing.
            if (login) onLoginSuccess();
        }

        @Override
        public void onFailure(int errCode, String errMsg, String json) {
            // super runs first, so the base callback's own failure handling still happens. The
            // toast then prefers the server's message over the fallback string.
            super.onFailure(errCode, errMsg, json);
            ToastUtils.showToast(TextUtils.isEmpty(errMsg) ? getString(R.string.upass_login_failed) : errMsg);
        }

        @Override
        protected void onComplete() {
            // Shared by both requests; for send-code it hides a bar that request never showed.
            showProgressBar(false);
        }
    }
}
