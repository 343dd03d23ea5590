/*
 * ViewBinding whose root is a LinearLayout; getRoot returns the rootView field unchanged, and no
 * child views are exposed here.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 股权信息item
 *
 */
public final class ItemEnterpriseDetailShareholderBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
