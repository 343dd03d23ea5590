/*
 * ViewBinding whose root is a ConstraintLayout; getRoot returns the rootView field unchanged, and
 * no child views are exposed here.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 品牌搜索
 *
 */
public final class ItemGroupSearchBrandBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
