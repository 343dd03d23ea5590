/*
 * ViewBinding whose root is a RelativeLayout, returned as is by getRoot from the rootView field;
 * it binds no children.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemEnterpriseDetailHeaderBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
