/*
 * Wraps SearchActivity.checkOverseasIp as a Kotlin no-argument callback; each invoke forwards to
 * the held activity and returns null.
 */
package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 SearchActivity.checkOverseasIp()
 */
public final class SearchCheckOverseasInvoker implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final SearchActivity activity;

  public SearchCheckOverseasInvoker(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final kotlin.Unit invoke() {
    this.activity.checkOverseasIp();
    return null;
  }
}
