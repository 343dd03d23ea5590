/*
 * Binds R.layout.item_text_switcher_bottom_bar, whose root is a lone AppCompatTextView with no
 * looked-up children. Both inflate overloads end in bind, which only null-checks and casts the
 * root.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

import java.util.Objects;

public final class ItemTextSwitcherBottomBarBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemTextSwitcherBottomBarBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextSwitcherBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root gets no parent-derived layout params and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextSwitcherBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards; attachToParent true with a null parent
    // would fail at addView.
    View root = inflater.inflate(R.layout.item_text_switcher_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextSwitcherBottomBarBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root of any type other than AppCompatTextView throws ClassCastException here.
    return new ItemTextSwitcherBottomBarBinding((AppCompatTextView) rootView);
  }
}
