/*
 * Wraps an already inflated pay-mode row. bind takes a ConstraintLayout root, finds the selection
 * image, the pay icon image and the name text by id, and keeps them as final fields next to the
 * root. No inflate method is offered, so callers inflate the row themselves and pass its root to
 * bind.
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
 * 支付宝支付方式
 */
public final class IncludePayModeAlipayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id ipPaySelected, not from an id spelled like the field.
   */
  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final AppCompatImageView ivPayIcon;

  @NonNull
  public final AppCompatTextView tvPayName;

  private IncludePayModeAlipayViewBinding(@NonNull ConstraintLayout rootView,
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
  public static IncludePayModeAlipayViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // Lookup order decides which id is named when several are missing: ivSelect, ivPayIcon,
      // then tvPayName.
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

      // bind accepts only a ConstraintLayout root because of this cast, and fields are assigned
      // only after all three lookups have succeeded.
      return new IncludePayModeAlipayViewBinding((ConstraintLayout) rootView, ivSelect, ivPayIcon, tvPayName);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
