/*
 * ViewPager whose touch paging can be switched off and which passes the window insets to each of
 * its pages. userInputEnabled starts false, so swipes are ignored until
 * setMUserInputEnabled(true). When attached, it installs an insets listener. That listener first
 * applies the pager's own handling. If insets remain, it sends the same insets to every child,
 * keeps the largest value per side and returns them consumed.
 */
package com.evtanix.yuqing.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FirstPageViewPager extends ViewPager {
    /**
     * Defaults to false, so a freshly created pager ignores touch until enabled.
     */
    private boolean userInputEnabled;

    public final boolean getMUserInputEnabled() {
        return this.userInputEnabled;
    }

    public FirstPageViewPager(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on every attach; setting a new listener through ViewCompat replaces the previous
        // one, so repeated attaches do not stack listeners.
        ViewCompat.setOnApplyWindowInsetsListener((View) this, (androidx.core.view.OnApplyWindowInsetsListener) (new androidx.core.view.OnApplyWindowInsetsListener() {
            // Reused across passes; it collects the per-side maximum of the insets seen in one
            // pass.
            private final Rect insetsRect = new Rect();

            @NotNull
            public WindowInsetsCompat onApplyWindowInsets(@NotNull View v, @NotNull WindowInsetsCompat insets) {
                View view = v;
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(insets, "insets");
                // Runs the pager's own default handling first; if that consumed the insets, the
                // children get nothing further.
                WindowInsetsCompat next = ViewCompat.onApplyWindowInsets(view, insets);
                Intrinsics.checkNotNullExpressionValue(next, "onApplyWindowInsets(v, insets)");
                if (next.isConsumed()) {
                    return next;
                }
                // Seeded with the incoming values, so each side of the result is never smaller
                // than what arrived.
                Rect bounds = this.insetsRect;
                bounds.left = next.getSystemWindowInsetLeft();
                bounds.top = next.getSystemWindowInsetTop();
                bounds.right = next.getSystemWindowInsetRight();
                bounds.bottom = next.getSystemWindowInsetBottom();
                FirstPageViewPager firstPageViewPager = FirstPageViewPager.this;
                Rect rect = this.insetsRect;
                int count = firstPageViewPager.getChildCount();
                if (count > 0) {
                    int i = 0;
                    while (true) {
                        int childIndex = i;
                        int nextIndex = i + 1;
                        View child = firstPageViewPager.getChildAt(childIndex);
                        // Every child receives next, not the previous child's result, so one page
                        // consuming the insets does not starve the pages after it.
                        WindowInsetsCompat res = ViewCompat.dispatchApplyWindowInsets(child, next);
                        Intrinsics.checkNotNullExpressionValue(res, "dispatchApplyWindowInsets(getChildAt(i), applied)");
                        // Example: arriving top 60, a child that consumes returns top 0, and
                        // max(0, 60) keeps 60.
                        rect.left = Math.max(res.getSystemWindowInsetLeft(), rect.left);
                        rect.top = Math.max(res.getSystemWindowInsetTop(), rect.top);
                        rect.right = Math.max(res.getSystemWindowInsetRight(), rect.right);
                        rect.bottom = Math.max(res.getSystemWindowInsetBottom(), rect.bottom);
                        if (nextIndex >= count) {
                            break;
                        }
                        i = nextIndex;
                    }
                }
                // The merged values are returned consumed, so they are not passed on any further.
                WindowInsetsCompat result = next.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom).consumeSystemWindowInsets();
                Intrinsics.checkNotNullExpressionValue(result, "applied.replaceSystemWin…nsumeSystemWindowInsets()");
                return result;
            }
        }));
    }

    public final void setMUserInputEnabled(boolean value) {
        this.userInputEnabled = value;
    }

    public boolean onInterceptTouchEvent(@NotNull MotionEvent ev) {
        // When disabled, super is not called and false is returned, so no drag starts and the
        // event is not claimed.
        return this.userInputEnabled && super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(@NotNull MotionEvent ev) {
        return this.userInputEnabled && super.onTouchEvent(ev);
    }
}
