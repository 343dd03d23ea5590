/*
 * Wraps runSecondaryAction of a SearchActivity.SearchActionHandler as a Kotlin no-argument
 * callback; each invoke forwards to the held handler and returns null.
 */
package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 SearchActionHandler.runSecondaryAction()
 */
public final class SearchSecondaryActionInvoker implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final SearchActivity.SearchActionHandler handler;

  public SearchSecondaryActionInvoker(SearchActivity.SearchActionHandler handler) {
    this.handler = handler;
  }

  @Override
  public final kotlin.Unit invoke() {
    this.handler.runSecondaryAction();
    return null;
  }
}
