/*
 * A concrete authorization login screen that takes all login behavior from BaseThsLoginActivity
 * and supplies only the layout, the login type and a close button.
 */
package com.evtanix.yuqing.view.activity.login;

import android.content.Context;
import android.content.Intent;

import com.evtanix.yuqing.R;

public final class ThsLoginActivity extends BaseThsLoginActivity {

    public static final ThsLoginLauncher LAUNCHER = new ThsLoginLauncher();

    public static final class ThsLoginLauncher {

        private ThsLoginLauncher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, ThsLoginActivity.class));
        }
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        // Added after super.trackPage, so the close button is wired after the base class has set
        // up the agreement and login buttons.
        findViewById(R.id.ivClose).setOnClickListener((v) -> {
            ThsLoginActivity.this.finish();
        });
    }

    @Override
    public int getLoginType() {
        return 3;
    }

    @Override
    protected int getLayoutId() {
        // The base class looks up ivAgree, tvPrivacy, tvLogin, tvLoginByOperators,
        // tvLoginByVerification and tvLoginByPassword, and this class looks up ivClose, so the
        // layout must contain all of them.
        return R.layout.activity_login_ths;
    }
}
