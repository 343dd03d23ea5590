package com.evtanix.yuqing.view.adapter.search;

/**
 * Told which row was acted on: its position (or the action's code) and its item.
 */
public interface OnItemActionListener<T> extends ItemActionListener<T> {
    void onItemAction(int position, T item);
}
