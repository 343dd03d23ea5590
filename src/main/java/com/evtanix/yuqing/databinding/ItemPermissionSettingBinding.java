/*
 * Binds a layout whose root view is itself an ItemView, exposing that one object both through
 * getRoot and as the public itemView field; instances come only from bind, since the constructor
 * is private.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.widget.ItemView;

import java.util.Objects;

public final class ItemPermissionSettingBinding implements ViewBinding {
  @NonNull
  private final ItemView rootView;

  @NonNull
  public final ItemView itemView;

  private ItemPermissionSettingBinding(@NonNull ItemView rootView, @NonNull ItemView itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionSettingBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // No child lookup is needed because the root is the item: a null root fails just above with
    // message rootView, and a root that is not an ItemView throws ClassCastException here.
    ItemView itemView = (ItemView) rootView;

    return new ItemPermissionSettingBinding((ItemView) rootView, itemView);
  }
}
