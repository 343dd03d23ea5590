/*
 * Holds one ConstraintLayout as this ViewBinding's root; getRoot returns the field typed as
 * ConstraintLayout, so callers can use it without a cast.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The type Select more item three binding. */
public final class SelectMoreItemThreeBinding implements ViewBinding {
  @NonNull private ConstraintLayout root;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
