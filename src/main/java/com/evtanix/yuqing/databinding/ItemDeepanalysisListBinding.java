/*
 * Implements ViewBinding with a RelativeLayout root returned straight from the rootView field; no
 * children are looked up.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 深度解析item
 */
public final class ItemDeepanalysisListBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
