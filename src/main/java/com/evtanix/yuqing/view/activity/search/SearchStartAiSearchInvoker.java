package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 SearchActivity.startAiSearchAction()
 */
public final class SearchStartAiSearchInvoker implements f.h0.c.a {
  public final SearchActivity activity;

  /**
   * Holds the activity strongly for as long as this callback is kept.
   */
  public SearchStartAiSearchInvoker(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    this.activity.startAiSearchAction();
    return null;
  }
}
