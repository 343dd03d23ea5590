/*
 * Wraps SearchActivity.handleBack as a Kotlin no-argument callback; each invoke forwards to the
 * held activity and returns null.
 */
package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 SearchActivity.handleBack()
 */
public final class SearchHandleBackInvoker implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final SearchActivity activity;

  public SearchHandleBackInvoker(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final kotlin.Unit invoke() {
    this.activity.handleBack();
    return null;
  }
}
