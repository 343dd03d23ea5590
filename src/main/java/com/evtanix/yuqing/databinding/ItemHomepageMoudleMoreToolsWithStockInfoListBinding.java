/*
 * Binds the item_homepage_moudle_more_tools_with_stock_info_list layout to typed fields: a
 * ConstraintLayout root holding an icon, a nested RecyclerView and a title. inflate creates the
 * tree unattached and may add it to the parent before bind resolves the three children by id. A
 * missing child ends in a NullPointerException that names it.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * 首页内层列表布局binding
 */
public final class ItemHomepageMoudleMoreToolsWithStockInfoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Same object as rootLayout; bind casts the root view into both.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final AppCompatImageView moreContentsIcon;

  @NonNull
  public final RecyclerView subStockInfoList;

  @NonNull
  public final AppCompatTextView titleText;

  private ItemHomepageMoudleMoreToolsWithStockInfoListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout containerLayout, @NonNull AppCompatImageView moreContentsIcon,
      @NonNull RecyclerView subStockInfoList, @NonNull AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.moreContentsIcon = moreContentsIcon;
    this.subStockInfoList = subStockInfoList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHomepageMoudleMoreToolsWithStockInfoListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs, while the parent
    // is still used for layout params. When attachToParent is true, parent must not be null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_homepage_moudle_more_tools_with_stock_info_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomepageMoudleMoreToolsWithStockInfoListBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      // A cast rather than a lookup, done before id is first set; a root of another type fails
      // here with ClassCastException, not the missing-view error.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // Lookups run icon, then list, then title, and id is updated before each one, so a break
      // leaves it on the first child not found.
      id = R.id.icMoreContents;
      AppCompatImageView moreContentsIcon = (AppCompatImageView) rootView.findViewById(id);
      if (moreContentsIcon == null) {
        break missingId;
      }

      id = R.id.rvSubStockInfo;
      RecyclerView subStockInfoList = (RecyclerView) rootView.findViewById(id);
      if (subStockInfoList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemHomepageMoudleMoreToolsWithStockInfoListBinding((ConstraintLayout) rootView,
          containerLayout, moreContentsIcon, subStockInfoList, titleText);
    }
    // Converts the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
