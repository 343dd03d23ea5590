/*
 * Reserves space for solid-color dividers between RecyclerView items and paints them.
 * getItemOffsets and onDraw branch on orientation in the same order. VERTICAL puts a strip under
 * each item, HORIZONTAL puts one to the right of each item, and any other value takes effect only
 * with a GridLayoutManager. The Builder sets no size or span count, so decorations it builds use 1
 * for both.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OnePixelDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    /**
     * Thickness in pixels, used both as the reserved offset and as the painted strip width.
     */
    private final int dividerSize;
    /**
     * Read only by the grid offset calculation.
     */
    private final int spanCount;
    /**
     * When false, the last adapter item gets neither offset nor divider.
     */
    private final boolean includeEdge;
    /**
     * Compared against LinearLayoutManager.VERTICAL and HORIZONTAL; any other value selects the
     * grid path.
     */
    private final int orientation;

    public OnePixelDividerItemDecoration(Context context, int orientation, int dividerSize, @ColorInt int dividerColor,
                                         boolean includeEdge, int spanCount) {
        this.dividerSize = dividerSize;
        this.orientation = orientation;
        this.includeEdge = includeEdge;
        this.spanCount = spanCount;

        // A FILL paint makes each drawRect paint a solid strip.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }


    /**
     * Both strips lie inside each child's own bounds: the bottom and right dividerSize pixels.
     * Every visible child gets them, including the last row and column.
     */
    private void drawGridDividers(Canvas canvas, RecyclerView parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // Bottom dividers
            int bottom = child.getBottom();
            int top = bottom - dividerSize;
            int left = child.getLeft();
            int right = child.getRight();
            canvas.drawRect(left, top, right, bottom, paint);

            // Right dividers
            right = child.getRight();
            left = right - dividerSize;
            top = child.getTop();
            bottom = child.getBottom();
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent, int dataItemCount) {
        // Vertical strips are shortened by 12 pixels at each end inside the parent's padding.
        int top = parent.getPaddingTop() + 12;
        int bottom = parent.getHeight() - parent.getPaddingBottom() - 12;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int itemPosition = parent.getChildAdapterPosition(child);
            // With 5 items, positions 0 to 3 draw and position 4 draws only if includeEdge. A
            // child without an adapter position returns -1 and so also draws.
            boolean canDraw = itemPosition < dataItemCount - 1  // not the last item
                    || includeEdge;  // includes the last item
            if (!canDraw) {
                continue;
            }

            // The strip starts at the child's right edge and fills the gap reserved by
            // getVerticalItemOffsets.
            int left = child.getRight();
            int right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent, int dataItemCount) {
        // Horizontal strips span the parent's full inner width, whatever each child's own width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int itemPosition = parent.getChildAdapterPosition(child);
            boolean canDraw = itemPosition < dataItemCount - 1  // not the last item
                    || includeEdge;  // includes the last item
            if (!canDraw) {
                continue;
            }

            // Starts at the child's bottom, filling the gap reserved by getHorizontalItemOffsets.
            int top = child.getBottom();
            int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void getGridItemOffsets(Rect outRect, int itemPosition) {
        int column = itemPosition % spanCount;
        // Example with spanCount 3 and dividerSize 3: column 0 gets left 0 and right 2, column 1
        // gets 1 and 1, column 2 gets 2 and 0. Integer division rounds each share down.
        outRect.left = dividerSize * column / spanCount;
        outRect.right = dividerSize - (column + 1) * dividerSize / spanCount;
        // Items in the first row, positions below spanCount, get no top gap; every row, including
        // the last, gets a bottom gap.
        if (itemPosition < spanCount) {
            outRect.top = 0;
        }
        outRect.bottom = dividerSize;
    }

    private void getVerticalItemOffsets(Rect outRect, int itemPosition, int dataItemCount) {
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = (itemPosition < dataItemCount - 1  // not the last item
                || includeEdge) ? dividerSize : 0;  // includes the last item
    }

    private void getHorizontalItemOffsets(Rect outRect, int itemPosition, int dataItemCount) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = (itemPosition < dataItemCount - 1  // not the last item
                || includeEdge) ? dividerSize : 0;  // includes the last item
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // The adapter-wide item count is used, so "last item" means the final data item, not the
        // last visible child.
        int itemCount = state.getItemCount();

        // A vertical list needs horizontal lines, hence the crossed helper names here and in
        // onDraw.
        if (orientation == LinearLayoutManager.VERTICAL) {
            getHorizontalItemOffsets(outRect, itemPosition, itemCount);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            getVerticalItemOffsets(outRect, itemPosition, itemCount);
        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {  // Grid
            getGridItemOffsets(outRect, itemPosition);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent, itemCount);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVerticalDividers(c, parent, itemCount);
        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {  // Grid
            drawGridDividers(c, parent);
        }
    }

    public static class Builder {
        private Context context;
        private int orientation = LinearLayoutManager.VERTICAL;
        /**
         * Default divider color when setColor is not called.
         */
        private int color = 0xfff5f5f5;
        private boolean includeEdge = false;
        private int spanCount = 1;
        /**
         * Default thickness of one pixel.
         */
        private int dividerSize = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public OnePixelDividerItemDecoration build() {
            OnePixelDividerItemDecoration dividerItemDecoration = new OnePixelDividerItemDecoration(context,
                    orientation, dividerSize, color, includeEdge, spanCount);
            return dividerItemDecoration;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }
    }
}
