package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 SearchActivity.closeSearch()
 */
public final class SearchCloseInvoker implements f.h0.c.a {
  public final SearchActivity activity;

  public SearchCloseInvoker(SearchActivity activity) {
    this.activity = activity;
  }

  /**
   * Calls closeSearch on the held activity and always returns null.
   */
  @Override
  public final Object invoke() {
    this.activity.closeSearch();
    return null;
  }
}
