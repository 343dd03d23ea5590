/*
 * Builds a typed view over the item_enterdetail_dynamic_view layout, which holds a content text
 * and a title text under a LinearLayout root. The one-argument inflate delegates with no parent
 * and no attach. The three-argument inflate inflates unattached and adds the root to the parent
 * only when asked. Both end in bind, which finds the two texts by id or throws naming the missing
 * one.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 *
 * 企业详情动态viewItem布局
 */
public final class ItemEnterdetailDynamicViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView title;

  private ItemEnterdetailDynamicViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnterdetailDynamicViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a detached root, which the caller must add to a parent
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnterdetailDynamicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_enterdetail_dynamic_view, parent, false);
    // With attachToParent true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnterdetailDynamicViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws here.
      return new ItemEnterdetailDynamicViewBinding((LinearLayout) rootView, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
