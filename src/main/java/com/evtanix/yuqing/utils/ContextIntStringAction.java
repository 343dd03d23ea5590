package com.evtanix.yuqing.utils;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Defers AppNavigator.openSavedConditionWithKey until invoked; the context is held until this object is dropped.
 */
public final class ContextIntStringAction implements Function0 {
    public final Context context;
    public final int code;
    public final String name;
    public ContextIntStringAction(Context context, int code, String name) {
        this.context = context;
        this.code = code;
        this.name = name;
    }
    @Override
    public final Object invoke() {
        AppNavigator.openSavedConditionWithKey(context, code, name);
        return null;
    }
}
