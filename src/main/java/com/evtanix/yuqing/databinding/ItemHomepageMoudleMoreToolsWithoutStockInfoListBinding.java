/*
 * Binds the item_homepage_moudle_more_tools_without_stock_info_list layout to typed fields: a
 * RelativeLayout root with a head icon and two text views. inflate produces the tree unattached
 * and may add it to the parent. bind then finds the three children by id in a fixed order and
 * throws a NullPointerException naming the first one absent.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * 首页内层列表布局binding
 * */
public final class ItemHomepageMoudleMoreToolsWithoutStockInfoListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatImageView moreToolsHeadIcon;

  /**
   * Same instance as rootLayout; both constructor arguments come from the one cast in bind.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView moreToolClickText;

  @NonNull
  public final TextView moreToolsText;

  private ItemHomepageMoudleMoreToolsWithoutStockInfoListBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppCompatImageView moreToolsHeadIcon, @NonNull RelativeLayout containerLayout,
      @NonNull TextView moreToolClickText, @NonNull TextView moreToolsText) {
    this.rootLayout = rootLayout;
    this.moreToolsHeadIcon = moreToolsHeadIcon;
    this.containerLayout = containerLayout;
    this.moreToolClickText = moreToolClickText;
    this.moreToolsText = moreToolsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHomepageMoudleMoreToolsWithoutStockInfoListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root rather than the parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_homepage_moudle_more_tools_without_stock_info_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomepageMoudleMoreToolsWithoutStockInfoListBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.icMoreToolsHead;
      AppCompatImageView moreToolsHeadIcon = (AppCompatImageView) rootView.findViewById(id);
      if (moreToolsHeadIcon == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it never sets id and never causes a missing-view
      // error; a root of another type throws ClassCastException here.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.tvMoreToolClick;
      TextView moreToolClickText = (TextView) rootView.findViewById(id);
      if (moreToolClickText == null) {
        break missingId;
      }

      id = R.id.tvMoreTools;
      TextView moreToolsText = (TextView) rootView.findViewById(id);
      if (moreToolsText == null) {
        break missingId;
      }

      // containerLayout is passed twice, once as the root and once as the public container field.
      return new ItemHomepageMoudleMoreToolsWithoutStockInfoListBinding(containerLayout,
          moreToolsHeadIcon, containerLayout, moreToolClickText, moreToolsText);
    }
    // id still holds whichever of icMoreToolsHead, tvMoreToolClick or tvMoreTools failed, and
    // getResourceName turns it into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
