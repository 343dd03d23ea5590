/*
 * Wraps one ConstraintLayout as a ViewBinding root; getRoot overrides the interface method with a
 * ConstraintLayout return type, so callers can use it directly.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The type Select distance view binding. */
public final class SelectDistanceViewBinding implements ViewBinding {
  @NonNull private ConstraintLayout root;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
