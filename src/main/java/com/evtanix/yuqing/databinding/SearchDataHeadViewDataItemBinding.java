package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The type Search data head view data item binding. */
public final class SearchDataHeadViewDataItemBinding implements ViewBinding {
  /**
   * Only the root ConstraintLayout is exposed; this binding holds no child views here.
   */
  @NonNull private ConstraintLayout root;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
