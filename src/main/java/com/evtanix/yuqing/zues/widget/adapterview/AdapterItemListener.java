package com.evtanix.yuqing.zues.widget.adapterview;

import android.view.View;

/**
 * Click on one row of a {@link com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonRecyclerViewAdapter}.
 *
 * @param <T> the adapter's item type
 */
public interface AdapterItemListener<T> {
    void onItemClick(View view, int position);
}
