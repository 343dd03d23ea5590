package com.evtanix.yuqing.view.activity.search;

import f.h0.c.l;

/**
 * 单参回调，将输入文本转交 SearchActivity.onTextChanged()
 */
public final class SearchQueryCallback implements l {
  public final SearchActivity activity;

  public SearchQueryCallback(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object text) {
    // Casts to CharSequence, so a non-text argument throws ClassCastException. null passes through
    // unchanged.
    activity.onTextChanged((CharSequence) text);
    return null;
  }
}
