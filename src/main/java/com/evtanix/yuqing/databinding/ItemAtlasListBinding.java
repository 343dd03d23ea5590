/*
 * Supplies a RelativeLayout root through getRoot for an atlas list row; no child views are bound.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 图谱列表item
 */
public final class ItemAtlasListBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
