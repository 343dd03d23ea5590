/*
 * Generic listener that is given the clicked view together with its data item.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.View;

public interface  ItemClickListener<T> {
    void onItemClick(View view, T data);
}
