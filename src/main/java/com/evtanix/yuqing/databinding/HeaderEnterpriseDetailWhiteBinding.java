/*
 * Implements ViewBinding for the enterprise detail header, where getRoot returns the
 * ConstraintLayout stored in the private rootView field.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 企业详情header
 */
public final class HeaderEnterpriseDetailWhiteBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
