/*
 * Returns the LinearLayout root of the enterprise basic-info layer through getRoot; the binding
 * holds no other views.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 企业详情，基本信息层
 */
public final class ItemEnterpriseBasicInfoLlBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
