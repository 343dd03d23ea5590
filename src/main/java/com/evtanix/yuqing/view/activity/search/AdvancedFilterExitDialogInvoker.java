package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 AdvancedFilterActivity.showExitDialogAction()
 */
public final class AdvancedFilterExitDialogInvoker implements f.h0.c.a {
  public final AdvancedFilterActivity activity;

  public AdvancedFilterExitDialogInvoker(AdvancedFilterActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs showExitDialogAction on the held activity and always returns null.
   */
  @Override
  public final Object invoke() {
    this.activity.showExitDialogAction();
    return null;
  }
}
