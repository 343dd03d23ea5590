/*
 * Satisfies ViewBinding for a function entry view by returning the ConstraintLayout held in
 * rootView; no child fields exist.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 功能条目View
 */
public final class ItemDocFunctionBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
