/*
 * Binds the batch query layout to typed view fields: inflate builds the tree from
 * R.layout.activity_batch_query and hands its root to bind, which finds four children by ID and
 * wraps them with the root. Instances come only from inflate or bind, since the constructor is
 * private.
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

public final class ActivityBatchQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout systemSelect;

  @NonNull
  public final LinearLayout uploadLayout;

  @NonNull
  public final AppCompatTextView uploadTitle;

  @NonNull
  public final LinearLayout wechatSelect;

  private ActivityBatchQueryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout systemSelect, @NonNull LinearLayout uploadLayout,
      @NonNull AppCompatTextView uploadTitle, @NonNull LinearLayout wechatSelect) {
    this.rootView = rootView;
    this.systemSelect = systemSelect;
    this.uploadLayout = uploadLayout;
    this.uploadTitle = uploadTitle;
    this.wechatSelect = wechatSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatchQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatchQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always gets the layout root; attachment happens here
    // instead, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_batch_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatchQueryBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so when a lookup returns null the break leaves the block and the
    // message names that ID, e.g. upload_title if only it is absent.
    missingId: {
      id = R.id.system_select;
      LinearLayout systemSelect = (LinearLayout) rootView.findViewById(id);
      if (systemSelect == null) {
        break missingId;
      }

      id = R.id.upload_layout;
      LinearLayout uploadLayout = (LinearLayout) rootView.findViewById(id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.upload_title;
      AppCompatTextView uploadTitle = (AppCompatTextView) rootView.findViewById(id);
      if (uploadTitle == null) {
        break missingId;
      }

      id = R.id.wechat_select;
      LinearLayout wechatSelect = (LinearLayout) rootView.findViewById(id);
      if (wechatSelect == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type throws ClassCastException.
      return new ActivityBatchQueryBinding((LinearLayout) rootView, systemSelect, uploadLayout,
          uploadTitle, wechatSelect);
    }
    // Reached only via break; turns the numeric ID into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
