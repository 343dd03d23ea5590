package com.evtanix.yuqing.utils;

import android.view.View;

import f.h0.c.l;
import f.h0.d.n;
import f.z;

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
        n.g(view, "<this>");
        n.g(clickAction, "clickAction");
        view.setOnClickListener((it) -> dispatchIfNotFast(clickAction,it));
    }

    public static final void setSafeClickListener(View view, final l<? super View, z> clickAction) {
        n.g(view, "<this>");
        n.g(clickAction, "clickAction");
        view.setOnClickListener((view1) -> invokeIfNotFast(clickAction, view1));
    }

    private static final void invokeIfNotFast(l clickAction, View view) {
        n.g(clickAction, "$clickAction");
        // Both overloads use the same arguments here, so they throttle clicks the same way.
        if (RateLimiter.tryPass(0L, 1, null)) {
            clickAction.invoke(view);
        }
    }

    private static final void dispatchIfNotFast(View.OnClickListener clickAction, View it) {
        n.g(clickAction, "$clickAction");
        if (RateLimiter.tryPass(0L, 1, null)) {
            clickAction.onClick(it);
        }
    }
}
