/*
 * Keeps a single FrameLayout as the ViewBinding root; getRoot overrides the interface method with
 * a FrameLayout return type, so callers get it directly.
 */
package com.evtanix.yuqing.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Pop enterprise monitor binding. */
public final class PopEnterpriseMonitorBinding implements ViewBinding {
  @NonNull private FrameLayout root;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
