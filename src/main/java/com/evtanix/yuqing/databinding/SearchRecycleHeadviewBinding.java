/*
 * Implements ViewBinding around a RelativeLayout root; getRoot returns that field with its
 * concrete RelativeLayout type, so callers need not cast.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Search recycle headview binding. */
public final class SearchRecycleHeadviewBinding implements ViewBinding {
  @NonNull private RelativeLayout root;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
