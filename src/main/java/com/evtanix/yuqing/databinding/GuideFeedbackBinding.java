/*
 * Exposes the guide view's root ConstraintLayout to ViewBinding users; getRoot returns the private
 * rootView field as it stands.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 意见反馈新手指导指引View
 */
public final class GuideFeedbackBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
