/*
 * Returns the placeholder item's LinearLayout root from rootView to satisfy ViewBinding; it binds
 * no child views.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 默认的占位view
 */
public final class ItemDefaultViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
