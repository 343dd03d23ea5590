/*
 * Reserves a thin strip under every row, the last one included, and paints it in the given colour
 * between the list's left and right padding.
 */
package com.evtanix.yuqing.zues.widget.adapterview.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel divider under every row, in the given colour (light grey by default).
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public CommonItemDecoration(Context context) {
        this(context, 0);
    }

    public CommonItemDecoration(Context context, int colorRes) {
        // Resource id 0 picks the default opaque light grey.
        paint.setColor(colorRes != 0 ? ContextCompat.getColor(context, colorRes) : 0xFFEEEEEE);
        // Half a dp rounded, at least 1 px: density 1 gives round(0.5) = 1, density 2 gives 1,
        // density 3 gives round(1.5) = 2.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Fills the strip that getItemOffsets reserved below each laid-out child.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
