package com.evtanix.yuqing.view.activity;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that forwards to onTabConfigLoaded on the held activity and always
 * returns null.
 */
public final class NativeMainFunction1 implements Function0 {
    public final NativeMainActivity activity;

    public NativeMainFunction1(NativeMainActivity nativeMainActivity) {
        this.activity = nativeMainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.onTabConfigLoaded();
        return null;
    }
}
