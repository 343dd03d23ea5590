package com.evtanix.yuqing.utils;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * 安全点击工具类
 *
 */

public final class SafeClickUtil {

    /**
     * Both overloads pass each click through RateLimiter.tryPass. A click it rejects is dropped,
     * not delayed or queued.
     */
    public static final void setSafeClickListener(View view, final View.OnClickListener clickAction) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(clickAction, "clickAction");
        view.setOnClickListener((it) -> dispatchIfNotFast(clickAction,it));
    }

    public static final void setSafeClickListener(View view, final Function1<? super View, Unit> clickAction) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(clickAction, "clickAction");
        view.setOnClickListener((view1) -> invokeIfNotFast(clickAction, view1));
    }

    private static final void invokeIfNotFast(Function1 clickAction, View view) {
        Intrinsics.checkNotNullParameter(clickAction, "$clickAction");
        // Both overloads use the same arguments here, so they throttle clicks the same way.
        if (RateLimiter.tryPass$default(0L, 1, null)) {
            clickAction.invoke(view);
        }
    }

    private static final void dispatchIfNotFast(View.OnClickListener clickAction, View it) {
        Intrinsics.checkNotNullParameter(clickAction, "$clickAction");
        if (RateLimiter.tryPass$default(0L, 1, null)) {
            clickAction.onClick(it);
        }
    }

    public static final void setOnSafeClickListener(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }
}
