/*
 * Binds the bottom_bar_layout to an AppCompatImageView and a YQTextSwitcher under a
 * ConstraintLayout root. The two-argument inflate always attaches to the given parent. The
 * three-argument form inflates detached and calls addView only when asked. Then bind looks up both
 * views and throws a NullPointerException naming the first id not found.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.widget.YQTextSwitcher;

public final class BottomBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivImg;

  @NonNull
  public final YQTextSwitcher textSwitcher;

  private BottomBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivImg, @NonNull YQTextSwitcher textSwitcher) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.textSwitcher = textSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates into parent, attached: the bar is the content of its custom view. */
  @NonNull
  public static BottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static BottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the return value as the layout root; attaching happens
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field ivImg is bound from id ivImg; renaming that id in the layout makes bind throw.
      id = R.id.ivImg;
      AppCompatImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      // The field textSwitcher is bound from id yqTextSwitcher, so an error for this view names
      // yqTextSwitcher.
      id = R.id.yqTextSwitcher;
      YQTextSwitcher textSwitcher = rootView.findViewById(id);
      if (textSwitcher == null) {
        break missingId;
      }

      // A root other than ConstraintLayout fails this cast with ClassCastException.
      return new BottomBarLayoutBinding((ConstraintLayout) rootView, ivImg, textSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
