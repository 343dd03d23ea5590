/*
 * Adapts NativeMainActivity.onPasswordResult to a one-argument Kotlin function, casting the
 * argument to String, so any non-String value fails the cast.
 */
package com.evtanix.yuqing.view.activity;

import kotlin.jvm.functions.Function1;

public final class NativeMainStringCallback implements Function1 {
    public final NativeMainActivity activity;

    public NativeMainStringCallback(NativeMainActivity nativeMainActivity) {
        this.activity = nativeMainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        this.activity.onPasswordResult((String) value);
        return null;
    }
}
