package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Item white 12dp dividing line binding. */
public final class ItemWhite12dpDividingLineBinding implements ViewBinding {
  /**
   * Exposes just the root LinearLayout; no child views are held by this binding.
   */
  @NonNull private LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
