/*
 * Implements ViewBinding for a second-level area item; getRoot hands back the LinearLayout held in
 * rootView.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 区域筛选二级item
 */
public final class ItemAreaChildBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
