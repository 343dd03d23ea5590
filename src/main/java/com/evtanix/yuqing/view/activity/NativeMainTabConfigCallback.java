/*
 * Wraps a NativeMainActivity as a no-argument Kotlin function whose invoke calls onTabConfigLoaded
 * and returns null.
 */
package com.evtanix.yuqing.view.activity;

import kotlin.jvm.functions.Function0;

public final class NativeMainTabConfigCallback implements Function0 {
    public final NativeMainActivity activity;

    public NativeMainTabConfigCallback(NativeMainActivity nativeMainActivity) {
        this.activity = nativeMainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.onTabConfigLoaded();
        return null;
    }
}
