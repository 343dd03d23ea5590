/*
 * Passes each text value to SearchActivity.handleTextChanged. The argument is cast to
 * CharSequence, so any other type throws ClassCastException.
 */
package com.evtanix.yuqing.view.activity.search;

import kotlin.jvm.functions.Function1;

/**
 * 单参回调，将输入文本转交 SearchActivity.handleTextChanged()
 */
public final class SearchQueryCallback implements Function1<Object, Object> {
  public final SearchActivity activity;

  public SearchQueryCallback(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object text) {
    activity.handleTextChanged((CharSequence) text);
    return null;
  }
}
