/*
 * Wraps an EnterpriseDetailActivity as a no-argument Kotlin function whose invoke calls the
 * activity's onLoginJump and returns null.
 */
package com.evtanix.yuqing.view.activity;

import kotlin.jvm.functions.Function0;

public final class EnterpriseDetailBackIconCallback implements Function0 {
    public final EnterpriseDetailActivity activity;

    public EnterpriseDetailBackIconCallback(EnterpriseDetailActivity enterpriseDetailActivity) {
        this.activity = enterpriseDetailActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.onLoginJump();
        return null;
    }
}
