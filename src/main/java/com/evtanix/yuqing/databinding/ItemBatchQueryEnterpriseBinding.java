/*
 * Supplies the ViewBinding root of a batch query enterprise row, returning the ConstraintLayout
 * from rootView with no child fields.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 批量查询企业item
 */
public final class ItemBatchQueryEnterpriseBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
