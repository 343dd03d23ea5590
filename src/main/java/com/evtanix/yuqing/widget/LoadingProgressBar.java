/*
 * Progress bar that always uses the app's loading drawable as its indeterminate drawable, plus
 * shared centered FrameLayout.LayoutParams for placing it in a FrameLayout. The static accessor
 * and both companion getters return the same lazily created params object.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoadingProgressBar extends ProgressBar {
    public static final Companion Companion = new Companion(null);
    /**
     * Wrap-content params with gravity CENTER, centering the bar in a FrameLayout; created once on
     * first use.
     */
    private static final Lazy<FrameLayout.LayoutParams> layoutParamsLazy = LazyKt.lazy(() -> new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    public LoadingProgressBar(Context context) {
        // Passes null attributes, so no XML attributes are applied.
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Replaces whatever indeterminate drawable the style or attributes set.
        setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.bg_enterprise_detail_loading_progress));
    }

    public /* synthetic */ LoadingProgressBar(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * Returns the one shared instance, so changing its fields changes them for every caller.
     */
    public static final FrameLayout.LayoutParams getProgressBarLayoutParams() {
        return Companion.getLayoutParams();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final FrameLayout.LayoutParams getLayoutParams() {
            return LoadingProgressBar.layoutParamsLazy.getValue();
        }

        public final FrameLayout.LayoutParams getLayoutParamsLazy() {
            return getLayoutParams();
        }
    }
}
