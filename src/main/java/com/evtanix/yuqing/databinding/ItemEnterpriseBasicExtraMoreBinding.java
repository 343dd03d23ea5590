/*
 * Returns the LinearLayout in rootView as the ViewBinding root of a basic-info tag layout; no
 * child views are bound.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 企业详情，基本信息的tag，扩展more
 */
public final class ItemEnterpriseBasicExtraMoreBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
