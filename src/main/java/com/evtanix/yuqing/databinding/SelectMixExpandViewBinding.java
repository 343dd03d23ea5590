/*
 * Stores a RelativeLayout as the ViewBinding root; getRoot returns it typed as RelativeLayout, so
 * callers can skip casting from View.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Select mix expand view binding. */
public final class SelectMixExpandViewBinding implements ViewBinding {
  @NonNull private RelativeLayout root;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
