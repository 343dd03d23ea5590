package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The type Search data head view group boss binding. */
public final class SearchDataHeadViewGroupBossBinding implements ViewBinding {
  /**
   * Exposes just the root ConstraintLayout; no child views are held by this binding here.
   */
  @NonNull private ConstraintLayout root;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
