package com.evtanix.yuqing.widget.recyclerview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Its scroll listener moves the indicator child across this view's track width.
 */
public final class RecycleViewIndicator extends FrameLayout {

    public static final View getIndicatorView(RecycleViewIndicator indicator) {
        throw null;
    }

    public static final int getTrackWidth(RecycleViewIndicator indicator) {
        throw null;
    }

    protected RecycleViewIndicator() {
        super(null);
    }
}
