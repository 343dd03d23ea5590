package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 AdvancedFilterActivity.closePage()
 */
public final class AdvancedFilterClosePageInvoker implements f.h0.c.a {
  /**
   * Holds a strong reference to the activity for as long as this callback is kept.
   */
  public final AdvancedFilterActivity activity;

  public AdvancedFilterClosePageInvoker(AdvancedFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    // Always returns null after closing; there is no result value.
    this.activity.closePage();
    return null;
  }
}
