/*
 * Wraps a single LinearLayout as a ViewBinding root; getRoot narrows the interface's View return
 * type to LinearLayout, so callers avoid a cast.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Search recycle footview binding. */
public final class SearchRecycleFootviewBinding implements ViewBinding {
  @NonNull private LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
