/*
 * Binds the item_homepage_stock_info_item_list layout, a LinearLayout root with one TextView, so a
 * list item's text can be set through contentText. inflate creates the tree and passes it to bind.
 * bind fails with a NullPointerException naming tvContent if that view is absent.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * 首页：股票信息子列表
 */
public final class ItemHomepageStockInfoItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView contentText;

  private ItemHomepageStockInfoItemListBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView contentText) {
    this.rootLayout = rootLayout;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHomepageStockInfoItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root is returned; attachToParent set to true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_homepage_stock_info_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomepageStockInfoItemListBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.tvContent;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here rather than
      // the missing-view error.
      return new ItemHomepageStockInfoItemListBinding((LinearLayout) rootView, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
