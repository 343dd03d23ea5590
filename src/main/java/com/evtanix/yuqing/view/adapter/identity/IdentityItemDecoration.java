/*
 * Splits each column gap so that every column gives up the same total width. Column c gets c*h/n
 * on its left and h-(c+1)*h/n on its right. With h=30 and n=3 the three columns get 0/20, 10/10
 * and 20/0, so each gap between neighbours adds up to 30.
 */
package com.evtanix.yuqing.view.adapter.identity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: horizontalSpace between columns, verticalSpace
 * between rows.
 */
public class IdentityItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int spanCount;

    public IdentityItemDecoration(int horizontalSpace, int verticalSpace, int spanCount) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (position < 0) return;
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Positions below spanCount make up the first row, which has no gap above it.
        outRect.top = position < spanCount ? 0 : verticalSpace;
    }
}
