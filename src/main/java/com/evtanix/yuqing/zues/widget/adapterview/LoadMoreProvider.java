/*
 * Interface that reports whether a load-more view exists and shows it for a given state.
 */
package com.evtanix.yuqing.zues.widget.adapterview;

public interface LoadMoreProvider {

    boolean hasLoadMoreView();

    void showLoadMore(int currentState);
}
