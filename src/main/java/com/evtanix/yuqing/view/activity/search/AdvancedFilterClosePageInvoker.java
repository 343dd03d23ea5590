/*
 * Wraps AdvancedFilterActivity.invokeClosePage as a Kotlin no-argument callback; each invoke
 * forwards to the activity given at construction and returns null.
 */
package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 AdvancedFilterActivity.invokeClosePage()
 */
public final class AdvancedFilterClosePageInvoker implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final AdvancedFilterActivity activity;

  public AdvancedFilterClosePageInvoker(AdvancedFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final kotlin.Unit invoke() {
    this.activity.invokeClosePage();
    return null;
  }
}
