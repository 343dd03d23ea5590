package com.evtanix.yuqing.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Mix one keyword flex binding. */
public final class MixOneKeywordFlexBinding implements ViewBinding {
  /**
   * Exposes just the root FrameLayout; no child views are held by this binding.
   */
  @NonNull private FrameLayout root;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
