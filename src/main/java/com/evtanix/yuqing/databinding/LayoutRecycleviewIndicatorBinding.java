/*
 * Implements ViewBinding with a FrameLayout as its only view; getRoot returns that field, and its
 * narrower return type spares callers a cast.
 */
package com.evtanix.yuqing.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Layout recycleview indicator binding. 指示器 */
public final class LayoutRecycleviewIndicatorBinding implements ViewBinding {
  @NonNull private FrameLayout root;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
