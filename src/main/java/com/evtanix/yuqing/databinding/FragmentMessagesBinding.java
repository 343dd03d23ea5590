/*
 * Implements the ViewBinding contract by returning a stored LinearLayout as the binding's root
 * view.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    // Returns the stored field without inflating or looking up any view.
    return rootView;
  }
}
