/*
 * Binds the views of the item_homepage_moudle_icontext_list layout to typed fields so callers
 * reach them without repeated lookups. inflate builds the view tree unattached, may add it to the
 * parent, then hands it to bind. bind looks up each required child by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. Every field is final
 * and set once by the private constructor.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * 首页内层列表布局binding
 * */
public final class ItemHomepageMoudleIcontextListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object as containerLayout
   * because bind casts rootView into both.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView contentsList;

  @NonNull
  public final AppCompatImageView contentsHeadIcon;

  @NonNull
  public final ImageView moreContentsIcon;

  @NonNull
  public final RelativeLayout listContentLayout;

  /**
   * Holds rootView itself rather than a child found by id, so it needs no lookup and is never
   * reported as missing.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView contentDescText;

  private ItemHomepageMoudleIcontextListBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView contentsList, @NonNull AppCompatImageView contentsHeadIcon,
      @NonNull ImageView moreContentsIcon, @NonNull RelativeLayout listContentLayout,
      @NonNull RelativeLayout containerLayout, @NonNull TextView contentText,
      @NonNull TextView contentDescText) {
    this.rootLayout = rootLayout;
    this.contentsList = contentsList;
    this.contentsHeadIcon = contentsHeadIcon;
    this.moreContentsIcon = moreContentsIcon;
    this.listContentLayout = listContentLayout;
    this.containerLayout = containerLayout;
    this.contentText = contentText;
    this.contentDescText = contentDescText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemHomepageMoudleIcontextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs, while the parent still supplies layout params. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_homepage_moudle_icontext_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomepageMoudleIcontextListBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // Each lookup sets id before calling findViewById, so a break leaves id on the view that
    // failed. For example, if icMoreContents is absent, the contentsList and icContentsHead
    // lookups pass and the message names icMoreContents.
    missingId: {
      id = R.id.contentsList;
      RecyclerView contentsList = (RecyclerView) rootView.findViewById(id);
      if (contentsList == null) {
        break missingId;
      }

      id = R.id.icContentsHead;
      AppCompatImageView contentsHeadIcon = (AppCompatImageView) rootView.findViewById(id);
      if (contentsHeadIcon == null) {
        break missingId;
      }

      id = R.id.icMoreContents;
      ImageView moreContentsIcon = (ImageView) rootView.findViewById(id);
      if (moreContentsIcon == null) {
        break missingId;
      }

      id = R.id.rlListContent;
      RelativeLayout listContentLayout = (RelativeLayout) rootView.findViewById(id);
      if (listContentLayout == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-view error.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.tvContent;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tvContentDesc;
      TextView contentDescText = (TextView) rootView.findViewById(id);
      if (contentDescText == null) {
        break missingId;
      }

      return new ItemHomepageMoudleIcontextListBinding((RelativeLayout) rootView, contentsList,
          contentsHeadIcon, moreContentsIcon, listContentLayout, containerLayout, contentText,
          contentDescText);
    }
    // getResourceName turns the numeric id into its resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
