/*
 * Holds one ConstraintLayout as the root view, returned by getRoot to satisfy ViewBinding; the
 * class declares no other fields.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDataMarketInnerInfoBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
