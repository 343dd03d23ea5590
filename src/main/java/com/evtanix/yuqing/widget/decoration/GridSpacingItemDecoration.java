/*
 * Spaces RecyclerView grid cells evenly by turning each child's adapter position into a column and
 * splitting the left and right insets so that neighbouring cells always sum to spacing. With
 * reversed set, the outer edges and the first row's top also get spacing, and every row gets a
 * bottom inset. Otherwise the outer edges get none and only rows after the first get a top inset.
 * A header at position 0 gets no offsets.
 */
package com.evtanix.yuqing.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid的间隙
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean reversed;
    private boolean hasHeader;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean reversed, boolean hasHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reversed = reversed;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (hasHeader && childAdapterPosition == 0) {
            return;
        }
        if (hasHeader) {
            childAdapterPosition = childAdapterPosition - 1;
        }
        int column = childAdapterPosition % spanCount;
        if (reversed) {
            // Example with spanCount 3 and spacing 30: the columns get left/right 30/10, 20/20 and
            // 10/30; the other branch gives 0/20, 10/10 and 20/0.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (childAdapterPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (childAdapterPosition >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
