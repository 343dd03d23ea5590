/*
 * Wraps a NativeMainActivity as a no-argument Kotlin function whose invoke calls onSecretCallback
 * and returns null.
 */
package com.evtanix.yuqing.view.activity;

import kotlin.jvm.functions.Function0;

public final class NativeMainSecretCallback implements Function0 {
    public final NativeMainActivity activity;

    public NativeMainSecretCallback(NativeMainActivity nativeMainActivity) {
        this.activity = nativeMainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.onSecretCallback();
        return null;
    }
}
