/*
 * Wraps an inflated price display whose FrameLayout root holds four text views, bound as perPrice,
 * price, time and zhekouView. bind looks them up in that order and builds the binding only when
 * all four exist. No inflate helper is provided, so the caller must supply an already inflated
 * root.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 *
 * 支付价格显示
 */
public final class IncludePayPriceViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under tvPerPrice; price and time likewise come from tvPrice and tvTime.
   */
  @NonNull
  public final AppCompatTextView perPrice;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView zhekouView;

  private IncludePayPriceViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView perPrice, @NonNull AppCompatTextView price,
      @NonNull AppCompatTextView time, @NonNull AppCompatTextView zhekouView) {
    this.rootView = rootView;
    this.perPrice = perPrice;
    this.price = price;
    this.time = time;
    this.zhekouView = zhekouView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePayPriceViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.tvPerPrice;
      AppCompatTextView perPrice = rootView.findViewById(id);
      if (perPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // This is the last lookup, so if tvPerPrice, tvPrice and tvTime all exist but this view does
      // not, the exception names the zhekou_view id.
      id = R.id.zhekou_view;
      AppCompatTextView zhekouView = rootView.findViewById(id);
      if (zhekouView == null) {
        break missingId;
      }

      // Cast to FrameLayout, the only root type this binding accepts.
      return new IncludePayPriceViewBinding((FrameLayout) rootView, perPrice, price, time,
          zhekouView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
