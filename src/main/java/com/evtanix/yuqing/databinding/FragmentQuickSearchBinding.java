/*
 * Wraps an inflated quick search layout, a FrameLayout root holding one VASdkView; inflate builds
 * the tree and then goes through bind, so both paths fail the same way when the sdkView child is
 * missing.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.yuqing.R;

/**
 * Binding for fragment_quick_search: the voice assistant view that fills the quick search page.
 */
public final class FragmentQuickSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VASdkView sdkView;

  private FragmentQuickSearchBinding(@NonNull FrameLayout rootView, @NonNull VASdkView sdkView) {
    this.rootView = rootView;
    this.sdkView = sdkView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs; the view is then added by hand when asked.
    View root = inflater.inflate(R.layout.fragment_quick_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickSearchBinding bind(@NonNull View rootView) {
    VASdkView sdkView = rootView.findViewById(R.id.sdkView);
    if (sdkView == null) {
      // The message carries the missing id's resource name, so a layout without the child fails
      // here at once rather than later on a null field.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sdkView)));
    }
    return new FragmentQuickSearchBinding((FrameLayout) rootView, sdkView);
  }
}
