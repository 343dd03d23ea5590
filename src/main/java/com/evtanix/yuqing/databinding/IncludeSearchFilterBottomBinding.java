/*
 * Provides the ViewBinding root for the bottom part of the search filter, returning the
 * LinearLayout held in rootView.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 搜索页-筛选器
 * 底部
 */
public final class IncludeSearchFilterBottomBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
