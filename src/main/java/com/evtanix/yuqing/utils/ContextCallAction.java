/*
 * Holds a context, a scheme name and a result listener so that invoke can later pass them to
 * AppNavigator.handleScheme; invoke always returns null.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * The scheme that AppNavigator.runAfterLoginOrDefer puts off until login, handled with the
 * captured arguments.
 */
public final class ContextCallAction implements Function0<Object> {
    public final Context context;
    public final String name;
    public final AppNavigator.ResultCallback listener;

    public ContextCallAction(Context context, String name, AppNavigator.ResultCallback listener) {
        super();
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        // Each invoke repeats the call with the same captured values.
        AppNavigator.handleScheme(this.context, this.name, this.listener);
        return null;
    }
}
