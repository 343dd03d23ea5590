/*
 * Finds the highest item position currently visible in a RecyclerView layout manager, handling
 * linear and staggered-grid layouts.
 */
package com.evtanix.yuqing.zues.widget.adapterview.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerviewUtils {


    /**
     * 获取当前可见的最底部一个itemPosition
     */
    public static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        // -1 stays the result for a null manager or any other layout manager type.
        int position = -1;
        if (layoutManager != null) {
            // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = layoutManager1.getSpanCount();
                int[] pos = new int[spanCount];
                // Each span writes its own last visible position into pos, and the loop keeps the
                // largest; for example, spans reporting 7, 9 and 8 give 9.
                layoutManager1.findLastVisibleItemPositions(pos);
                if (spanCount > 0) {
                    position = pos[0];
                    for (int i = 1; i < spanCount; i ++) {
                        if (pos[i] > position) {
                            position = pos[i];
                        }
                    }
                }
            }
        }

        return position;
    }
}
