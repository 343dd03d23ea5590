package com.evtanix.yuqing.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Compound drawables of a text view, each at its own size.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /** The form Kotlin callers compile to: bits 1, 2, 4 and 8 of mask leave left, top, right and bottom empty. */
    public static void setDrawables$default(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom, int mask, Object marker) {
        setDrawables(view, (mask & 1) != 0 ? null : left, (mask & 2) != 0 ? null : top,
                (mask & 4) != 0 ? null : right, (mask & 8) != 0 ? null : bottom);
    }
}
