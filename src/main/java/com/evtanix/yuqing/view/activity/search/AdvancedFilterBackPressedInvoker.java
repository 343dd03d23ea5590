package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 AdvancedFilterActivity.superBackPressedAction()
 */
public final class AdvancedFilterBackPressedInvoker implements f.h0.c.a {
  /**
   * Holds a strong reference to the activity for as long as this callback is kept.
   */
  public final AdvancedFilterActivity activity;

  public AdvancedFilterBackPressedInvoker(AdvancedFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    // Calls the activity's superBackPressedAction method, then returns null.
    this.activity.superBackPressedAction();
    return null;
  }
}
