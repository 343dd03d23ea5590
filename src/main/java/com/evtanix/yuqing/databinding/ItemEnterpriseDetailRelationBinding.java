/*
 * ViewBinding whose root is a LinearLayout, returned as is by getRoot from the rootView field; it
 * binds no children.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 关系图谱
 *
 */
public final class ItemEnterpriseDetailRelationBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
