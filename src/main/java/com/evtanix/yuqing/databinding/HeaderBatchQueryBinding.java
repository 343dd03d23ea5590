/*
 * Implements ViewBinding for the batch query header, with getRoot handing back the LinearLayout
 * held in rootView.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 批量查询 页面Header
 */
public final class HeaderBatchQueryBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
