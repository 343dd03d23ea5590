/*
 * View binding whose root is a HorizontalScrollView; getRoot returns the rootView field with that
 * type.
 */
package com.evtanix.yuqing.databinding;

import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectTabFilterTwoBinding implements ViewBinding {
  @NonNull
  private HorizontalScrollView rootView;

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }
}
