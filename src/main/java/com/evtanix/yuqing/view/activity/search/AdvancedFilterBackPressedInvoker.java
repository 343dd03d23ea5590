/*
 * Lets Kotlin code trigger AdvancedFilterActivity.invokeSuperBackPressed as a plain no-argument
 * callback: invoke forwards the call to the held activity and returns null.
 */
package com.evtanix.yuqing.view.activity.search;

/**
 * 无参回调，转调 AdvancedFilterActivity.invokeSuperBackPressed()
 */
public final class AdvancedFilterBackPressedInvoker implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final AdvancedFilterActivity activity;

  public AdvancedFilterBackPressedInvoker(AdvancedFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final kotlin.Unit invoke() {
    this.activity.invokeSuperBackPressed();
    return null;
  }
}
