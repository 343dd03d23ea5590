/*
 * Exposes a NestedScrollView screen root through ViewBinding's getRoot, which returns the stored
 * rootView field as it is.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityConfigPageBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
