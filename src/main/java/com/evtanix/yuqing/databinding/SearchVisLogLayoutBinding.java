/*
 * Keeps one LinearLayout as the ViewBinding root and returns it from getRoot, typed as
 * LinearLayout, so callers avoid a cast.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Search vis log layout binding. */
public final class SearchVisLogLayoutBinding implements ViewBinding {
  @NonNull private LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
