package com.evtanix.yuqing.view.activity;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that forwards to onLoginJumpHere on the held activity and always returns
 * null.
 */
public final class EnterpriseDetailFunction0 implements Function0 {
    public final EnterpriseDetailActivity activity;

    public EnterpriseDetailFunction0(EnterpriseDetailActivity enterpriseDetailActivity) {
        this.activity = enterpriseDetailActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.onLoginJumpHere();
        return null;
    }
}
