/*
 * Binds a layout whose only view is a SwitchCompat root, exposing that same object through getRoot
 * and as switchView; instances are built only by bind.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ItemTestSwitchOnBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat switchView;

  private ItemTestSwitchOnBinding(@NonNull SwitchCompat rootView, @NonNull SwitchCompat switchView) {
    this.rootView = rootView;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestSwitchOnBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The root is the switch itself, so nothing is searched: a non-SwitchCompat root throws
    // ClassCastException here, and a null one fails above with message rootView.
    SwitchCompat switchView = (SwitchCompat) rootView;

    return new ItemTestSwitchOnBinding((SwitchCompat) rootView, switchView);
  }
}
