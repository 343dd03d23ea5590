/*
 * Exposes a LinearLayout screen root through ViewBinding's getRoot, which returns the stored
 * rootView field as it is.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
