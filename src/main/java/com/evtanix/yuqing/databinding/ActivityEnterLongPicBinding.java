/*
 * Binds the long picture layout to its ImageView and share RecyclerView: inflate builds
 * R.layout.activity_enter_long_pic and hands its root to bind, which finds both children and wraps
 * them with the root.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class ActivityEnterLongPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView longPic;

  @NonNull
  public final RecyclerView shareRecyclerView;

  private ActivityEnterLongPicBinding(@NonNull LinearLayout rootView, @NonNull ImageView longPic,
      @NonNull RecyclerView shareRecyclerView) {
    this.rootView = rootView;
    this.longPic = longPic;
    this.shareRecyclerView = shareRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterLongPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterLongPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation so bind gets the layout root; attaching afterward needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_enter_long_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterLongPicBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being searched, so a break leaves it naming the absent view, long_pic or
    // share_recycleview, for the message below.
    missingId: {
      id = R.id.long_pic;
      ImageView longPic = (ImageView) rootView.findViewById(id);
      if (longPic == null) {
        break missingId;
      }

      id = R.id.share_recycleview;
      RecyclerView shareRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (shareRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityEnterLongPicBinding((LinearLayout) rootView, longPic, shareRecyclerView);
    }
    // Reached only via break; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
