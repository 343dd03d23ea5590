/*
 * Horizontal scroll indicator: a FrameLayout whose indicator view slides along a track in step
 * with a RecyclerView's horizontal scroll position. IndicatorScrollListener handles each scroll
 * event. It turns the bound list's scroll offset into a fraction of its scrollable width. It then
 * moves the indicator view by that fraction of the track width less the indicator's own measured
 * width.
 */
package com.evtanix.yuqing.widget.recyclerview;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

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

    public static final class IndicatorScrollListener extends
            RecyclerView.OnScrollListener {
        /**
         * Both fields must be set before scroll events arrive; offsets are read from
         * boundRecyclerView, not from the recyclerView argument.
         */
        RecycleViewIndicator indicator;
        RecyclerView boundRecyclerView;

        @Override  // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (RecycleViewIndicator.getIndicatorView(this.indicator) != null) {
                RecyclerView scrolledView = this.boundRecyclerView;
                RecycleViewIndicator owner = this.indicator;
                float fixHorizontalOffset = scrolledView.computeHorizontalScrollOffset();
                int horizontalExtent = scrolledView.computeHorizontalScrollExtent();
                int scrollableWidth = scrolledView.computeHorizontalScrollRange() - horizontalExtent;
                // Example: range 1000 and extent 400 give a scrollable width of 600, and offset
                // 300 gives 0.5. When the content fits (scrollable width 0 or less), the fraction
                // is 0 and the indicator stays at the start.
                fixHorizontalOffset =
                        scrollableWidth > 0 ? fixHorizontalOffset / scrollableWidth : 0f;
                int trackWidth = RecycleViewIndicator.getTrackWidth(owner);
                View indicatorView = RecycleViewIndicator.getIndicatorView(owner);
                // Subtracting the indicator width means fraction 1 puts its right edge at the
                // track end. Example: track 200 and indicator 50 give 150, so 0.5 moves it 75
                // pixels.
                int availableWidth =
                        trackWidth - (indicatorView != null ? indicatorView.getMeasuredWidth() : 0);
                View indicatorView2 = RecycleViewIndicator.getIndicatorView(owner);
                if (indicatorView2 != null) {
                    indicatorView2.setTranslationX(((float) availableWidth) * fixHorizontalOffset);
                }
            }
        }

    }
}
