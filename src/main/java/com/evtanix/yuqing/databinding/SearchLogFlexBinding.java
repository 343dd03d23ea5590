/*
 * Holds one LinearLayout as the ViewBinding root; getRoot returns it typed as LinearLayout, so
 * callers need not cast from View.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Search log flex binding. */
public final class SearchLogFlexBinding implements ViewBinding {
  @NonNull private LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
