/*
 * Binds an inflated pay-mode row by looking up the selection image, the pay icon and the name text
 * under the same three ids that IncludePayModeAlipayViewBinding uses, then keeps them with the
 * ConstraintLayout root. There is no inflate helper, so bind must be given a root that was
 * inflated elsewhere.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 *
 * 支付方式
 */
public final class IncludePayModeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from the view with id ipPaySelected.
   */
  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final AppCompatImageView ivPayIcon;

  @NonNull
  public final AppCompatTextView tvPayName;

  private IncludePayModeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSelect, @NonNull AppCompatImageView ivPayIcon,
      @NonNull AppCompatTextView tvPayName) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.ivPayIcon = ivPayIcon;
    this.tvPayName = tvPayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePayModeViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // When several ids are missing, only the first in the order ipPaySelected, ivPayIcon,
      // tvPayName is reported.
      id = R.id.ipPaySelected;
      AppCompatImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.ivPayIcon;
      AppCompatImageView ivPayIcon = rootView.findViewById(id);
      if (ivPayIcon == null) {
        break missingId;
      }

      id = R.id.tvPayName;
      AppCompatTextView tvPayName = rootView.findViewById(id);
      if (tvPayName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast, after all three lookups have
      // already passed.
      return new IncludePayModeViewBinding((ConstraintLayout) rootView, ivSelect, ivPayIcon,
          tvPayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
