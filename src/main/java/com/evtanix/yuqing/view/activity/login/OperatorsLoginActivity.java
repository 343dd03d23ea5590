/*
 * Supplies BaseOperatorsLoginActivity with login type 2 and its layout, plus a launcher that
 * starts the screen with a plain intent and no extras.
 */
package com.evtanix.yuqing.view.activity.login;

import android.content.Context;
import android.content.Intent;

import com.evtanix.yuqing.R;

/**
 * Carrier one-tap login: the screen of BaseOperatorsLoginActivity (login type 2).
 */
public final class OperatorsLoginActivity extends BaseOperatorsLoginActivity {

    /**
     * The single static launcher; its private constructor keeps this field the only instance.
     */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context) {
            context.startActivity(new Intent(context, OperatorsLoginActivity.class));
        }
    }

    @Override
    public int getLoginType() {
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_operators;
    }
}
