/*
 * Implements ViewBinding with a NestedScrollView as its only field; getRoot returns it typed as
 * NestedScrollView, so scroll methods need no cast.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/** The type Save filter empty view binding. */
public final class SaveFilterEmptyViewBinding implements ViewBinding {
  @NonNull private NestedScrollView root;

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    return root;
  }
}
