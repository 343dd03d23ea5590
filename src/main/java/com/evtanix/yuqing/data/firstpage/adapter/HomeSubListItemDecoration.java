/*
 * Adds spacing around list items. Every item gets rightSpacing on its right edge, and items at or
 * after startPosition also get topSpacing above them.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HomeSubListItemDecoration extends RecyclerView.ItemDecoration {
    private final int rightSpacing;
    private final int startPosition;
    private final int topSpacing;

    public HomeSubListItemDecoration(int topSpacing, int rightSpacing, int startPosition) {
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Uses the layout position. For example, with startPosition 2, items 0 and 1 get no top
        // gap and item 2 onward gets topSpacing.
        int childAdapterPosition = recyclerView.getChildLayoutPosition(view);
        outRect.set(0, childAdapterPosition < this.startPosition ? 0 : this.topSpacing, this.rightSpacing, 0);
    }
}
