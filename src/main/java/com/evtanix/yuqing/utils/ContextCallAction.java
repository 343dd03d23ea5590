package com.evtanix.yuqing.utils;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call to ActivityRouter.runAfterLoginOrDefer with the captured arguments.
 */
public final class ContextCallAction implements Function0<Object> {
    public final Context context;
    public final String name;
    public final ActivityRouter.ResultCallback listener;

    public ContextCallAction(Context context, String name, ActivityRouter.ResultCallback listener) {
        super();
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        ActivityRouter.runAfterLoginOrDefer(this.context, this.name, this.listener);
        return null;
    }
}
