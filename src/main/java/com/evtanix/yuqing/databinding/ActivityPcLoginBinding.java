/*
 * Binds the PC login layout to three text views and one image view: inflate builds
 * R.layout.activity_pc_login and passes its root to bind, which finds each child by ID and wraps
 * them with the root. The constructor is private, so inflate and bind are the only way to obtain
 * an instance.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class ActivityPcLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView loginPc;

  @NonNull
  public final AppCompatTextView pcCancel;

  @NonNull
  public final AppCompatImageView pcLoginImage;

  @NonNull
  public final AppCompatTextView pcTips;

  private ActivityPcLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView loginPc, @NonNull AppCompatTextView pcCancel,
      @NonNull AppCompatImageView pcLoginImage, @NonNull AppCompatTextView pcTips) {
    this.rootView = rootView;
    this.loginPc = loginPc;
    this.pcCancel = pcCancel;
    this.pcLoginImage = pcLoginImage;
    this.pcTips = pcTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches so bind receives the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_pc_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPcLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break leaves it naming the first absent view; if only
    // pc_tips is missing, the three earlier lookups succeed and the message names pc_tips.
    missingId: {
      id = R.id.login_pc;
      AppCompatTextView loginPc = (AppCompatTextView) rootView.findViewById(id);
      if (loginPc == null) {
        break missingId;
      }

      id = R.id.pc_cancle;
      AppCompatTextView pcCancel = (AppCompatTextView) rootView.findViewById(id);
      if (pcCancel == null) {
        break missingId;
      }

      id = R.id.pc_login_image;
      AppCompatImageView pcLoginImage = (AppCompatImageView) rootView.findViewById(id);
      if (pcLoginImage == null) {
        break missingId;
      }

      id = R.id.pc_tips;
      AppCompatTextView pcTips = (AppCompatTextView) rootView.findViewById(id);
      if (pcTips == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, throwing ClassCastException for any other root type.
      return new ActivityPcLoginBinding((LinearLayout) rootView, loginPc, pcCancel, pcLoginImage,
          pcTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
