/*
 * Adapts a plain View root to the ViewBinding contract; getRoot hands back whatever rootView
 * currently holds.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRoundAvatarViewBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
