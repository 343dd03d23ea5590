/*
 * Holds a Material AppBarLayout as the ViewBinding root; getRoot returns that field typed as
 * AppBarLayout, so callers can use its methods without casting.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

/** The type Search appbar layout binding. */
public final class SearchAppbarLayoutBinding implements ViewBinding {
  @NonNull private AppBarLayout root;

  @NonNull
  @Override
  public AppBarLayout getRoot() {
    return root;
  }
}
