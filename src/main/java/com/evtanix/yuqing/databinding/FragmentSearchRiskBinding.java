/*
 * Exposes a CoordinatorLayout as this view binding's root through the ViewBinding interface, with
 * getRoot returning the stored rootView field.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchRiskBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

}
