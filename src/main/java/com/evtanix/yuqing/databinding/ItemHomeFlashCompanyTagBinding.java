/*
 * ViewBinding whose whole layout is one AppCompatTextView, returned by getRoot from the rootView
 * field; nothing else is bound.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeFlashCompanyTagBinding implements ViewBinding {
  @NonNull
  private AppCompatTextView rootView;

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

}
