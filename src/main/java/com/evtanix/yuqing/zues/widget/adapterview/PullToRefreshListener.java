/*
 * Interface with one no-argument method, onRefresh, that returns nothing.
 */
package com.evtanix.yuqing.zues.widget.adapterview;

/**
 * 下拉刷新事件回调
 */
public interface PullToRefreshListener {
    void onRefresh();
}
