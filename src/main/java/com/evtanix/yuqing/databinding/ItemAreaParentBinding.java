/*
 * Implements ViewBinding for a first-level area item; getRoot hands back the FrameLayout held in
 * rootView.
 */
package com.evtanix.yuqing.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 区域筛选第一级item
 */
public final class ItemAreaParentBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
