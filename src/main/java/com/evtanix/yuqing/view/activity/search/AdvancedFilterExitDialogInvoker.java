/*
 * Wraps AdvancedFilterActivity.invokeShowExitDialog as a Kotlin no-argument callback; each invoke
 * forwards to the activity given at construction and returns null.
 */
package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 AdvancedFilterActivity.invokeShowExitDialog()
 */
public final class AdvancedFilterExitDialogInvoker implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final AdvancedFilterActivity activity;

  public AdvancedFilterExitDialogInvoker(AdvancedFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final kotlin.Unit invoke() {
    this.activity.invokeShowExitDialog();
    return null;
  }
}
