package com.evtanix.yuqing.widget.filter.listener;

/**
 * Told when an item of a "more" filter row is clicked.
 */
public interface ItemClickListener {
    void onItemClick();
}
