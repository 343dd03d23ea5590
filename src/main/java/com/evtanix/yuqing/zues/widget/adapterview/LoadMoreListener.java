/*
 * Single-method callback interface: loadMore takes no arguments, returns nothing.
 */
package com.evtanix.yuqing.zues.widget.adapterview;

/**
 * 加载更多的回调
 *
 */
public interface LoadMoreListener {
    void loadMore();
}
