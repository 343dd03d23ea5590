package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 SearchActionHandler.runSecondaryAction()
 */
public final class SearchSecondaryActionInvoker implements f.h0.c.a {
  public final SearchActivity.SearchActionHandler handler;

  public SearchSecondaryActionInvoker(SearchActivity.SearchActionHandler handler) {
    this.handler = handler;
  }

  /**
   * Runs the handler's secondary action on each call and always returns null, with no result.
   */
  @Override
  public final Object invoke() {
    this.handler.runSecondaryAction();
    return null;
  }
}
