/*
 * Holds a context and a key so that invoke can later pass them to AppNavigator.openWebUrlIfValid;
 * invoke always returns null.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call to AppNavigator.openWebUrlIfValid with the captured context and key.
 */
public final class StringContextAction implements Function0<Object> {
    public final Context context;
    public final String key;

    public StringContextAction(Context context, String key) {
        super();
        this.context = context;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        AppNavigator.openWebUrlIfValid(this.context, this.key);
        return null;
    }
}
