package com.evtanix.yuqing.view.adapter.search;

/**
 * Click on a list row: its position and its item.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
