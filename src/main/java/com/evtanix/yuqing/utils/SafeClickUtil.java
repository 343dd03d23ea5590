/*
 * Attaches click listeners that run the given action only when RateLimiter.tryPass$default lets
 * the click through; other clicks are dropped without notice. Both setSafeClickListener overloads
 * wrap the action this way. The other Function1 setters forward to the Function1 overload, and the
 * static check methods query RateLimiter directly for code that handles clicks itself.
 */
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

    public static final void setSafeClickListener(View view, final View.OnClickListener clickAction) {
        // A null view or action throws at registration, not on click.
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(clickAction, "clickAction");
        // This replaces any listener already set, since a view holds only one OnClickListener.
        view.setOnClickListener((it) -> dispatchIfNotFast(clickAction,it));
    }

    public static final void setSafeClickListener(View view, final Function1<? super View, Unit> clickAction) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(clickAction, "clickAction");
        view.setOnClickListener((view1) -> invokeIfNotFast(clickAction, view1));
    }

    private static final void invokeIfNotFast(Function1 clickAction, View view) {
        Intrinsics.checkNotNullParameter(clickAction, "$clickAction");
        // Uses the same check and arguments as dispatchIfNotFast, so both overloads throttle
        // alike.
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

    /**
     * Like the aliases below, this forwards to the Function1 overload, so all of them share one
     * throttled path.
     */
    public static final void setOnSafeClickListener(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }

    // The names callers use under ClickThrottle, ClickUtils and ViewClickUtils.
    public static final void setOnSafeClick(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }

    public static final void setOnSingleClick(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }

    public static final void setOnThrottledClick(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }

    public static final void setOnClick(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }

    public static final void setClickListener(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }

    /** Whether a click now is far enough from the last one (500 ms). */
    public static boolean isValidClick() {
        return RateLimiter.tryPass();
    }

    /**
     * Same as isValidClick; canClick(long) passes a caller-chosen interval instead.
     */
    public static boolean canClick() {
        return RateLimiter.tryPass();
    }

    public static boolean canClick(long minIntervalMillis) {
        return RateLimiter.tryPass(minIntervalMillis);
    }

    /**
     * Forwards all three arguments unchanged to RateLimiter.tryPass$default.
     */
    public static boolean canClickDefaults(long minIntervalMillis, int mask, Object marker) {
        return RateLimiter.tryPass$default(minIntervalMillis, mask, marker);
    }

    /** Hides a button that must not be clicked again. */
    public static void hide(View view) {
        // A null view is ignored. GONE also frees the view's layout space, unlike INVISIBLE.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static final void bindClick(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }

    public static final void setOnClickListener(View view, final Function1<? super View, Unit> clickAction) {
        setSafeClickListener(view, clickAction);
    }
}
