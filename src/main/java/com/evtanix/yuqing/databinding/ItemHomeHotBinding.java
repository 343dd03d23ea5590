/*
 * ViewBinding whose root is one TextView, returned by getRoot from its rootView field; nothing
 * else is bound.
 */
package com.evtanix.yuqing.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeHotBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
