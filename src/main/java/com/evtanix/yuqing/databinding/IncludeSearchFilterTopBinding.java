/*
 * Provides the ViewBinding root for the top part of the search filter, returning the
 * RelativeLayout held in rootView.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 搜索页-筛选器
 * 顶部
 */
public final class IncludeSearchFilterTopBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
