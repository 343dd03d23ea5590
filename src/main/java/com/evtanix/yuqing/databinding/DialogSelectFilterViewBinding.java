/*
 * Implements ViewBinding for a layout rooted in a FrameLayout; getRoot returns the rootView field,
 * its only state.
 */
package com.evtanix.yuqing.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSelectFilterViewBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
