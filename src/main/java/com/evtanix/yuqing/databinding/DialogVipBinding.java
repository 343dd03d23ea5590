package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * Holds typed references to the views of R.layout.dialog_vip. Instances come only from bind, so
 * every field is non-null once construction succeeds.
 */
public final class DialogVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself rather than looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout topBgLayout;

  @NonNull
  public final LinearLayout closeButton;

  /**
   * The three price fields share one binding type. Each wraps a different included view, found
   * under include_one_years, include_two_years and include_three_years.
   */
  @NonNull
  public final IncludePayPriceViewBinding oneYearPrice;

  @NonNull
  public final IncludePayModeAlipayViewBinding payModeAlipay;

  @NonNull
  public final IncludePayModeViewBinding payModeWechat;

  @NonNull
  public final IncludePayPriceViewBinding threeYearsPrice;

  @NonNull
  public final IncludePayPriceViewBinding twoYearsPrice;

  @NonNull
  public final LinearLayout bottomPayLayout;

  @NonNull
  public final AppCompatTextView payDescText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout svipButton;

  @NonNull
  public final AppCompatTextView bottomButtonText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView vipDescText;

  @NonNull
  public final LinearLayout vipButton;

  @NonNull
  public final AppCompatImageView vipDescImage;

  @NonNull
  public final AppCompatTextView morePermissionText;

  @NonNull
  public final ImageView titleBackImage;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final AppCompatTextView reduceDescText;

  @NonNull
  public final LinearLayout svipStatusLayout;

  @NonNull
  public final AppCompatTextView youhuiFengText;

  @NonNull
  public final LinearLayout youhuiLayout;

  @NonNull
  public final AppCompatTextView youhuiMiaoText;

  @NonNull
  public final AppCompatTextView youhuiShiText;

  /**
   * The constructor is private, so no caller can pass a null view. Only bind, after all its
   * lookups succeed, creates an instance.
   */
  private DialogVipBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout topBgLayout, @NonNull LinearLayout closeButton,
      @NonNull IncludePayPriceViewBinding oneYearPrice,
      @NonNull IncludePayModeAlipayViewBinding payModeAlipay,
      @NonNull IncludePayModeViewBinding payModeWechat,
      @NonNull IncludePayPriceViewBinding threeYearsPrice,
      @NonNull IncludePayPriceViewBinding twoYearsPrice, @NonNull LinearLayout bottomPayLayout,
      @NonNull AppCompatTextView payDescText, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout svipButton, @NonNull AppCompatTextView bottomButtonText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView vipDescText,
      @NonNull LinearLayout vipButton, @NonNull AppCompatImageView vipDescImage,
      @NonNull AppCompatTextView morePermissionText, @NonNull ImageView titleBackImage,
      @NonNull ImageView headerIcon, @NonNull AppCompatTextView reduceDescText,
      @NonNull LinearLayout svipStatusLayout, @NonNull AppCompatTextView youhuiFengText,
      @NonNull LinearLayout youhuiLayout, @NonNull AppCompatTextView youhuiMiaoText,
      @NonNull AppCompatTextView youhuiShiText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.topBgLayout = topBgLayout;
    this.closeButton = closeButton;
    this.oneYearPrice = oneYearPrice;
    this.payModeAlipay = payModeAlipay;
    this.payModeWechat = payModeWechat;
    this.threeYearsPrice = threeYearsPrice;
    this.twoYearsPrice = twoYearsPrice;
    this.bottomPayLayout = bottomPayLayout;
    this.payDescText = payDescText;
    this.scrollView = scrollView;
    this.svipButton = svipButton;
    this.bottomButtonText = bottomButtonText;
    this.titleText = titleText;
    this.vipDescText = vipDescText;
    this.vipButton = vipButton;
    this.vipDescImage = vipDescImage;
    this.morePermissionText = morePermissionText;
    this.titleBackImage = titleBackImage;
    this.headerIcon = headerIcon;
    this.reduceDescText = reduceDescText;
    this.svipStatusLayout = svipStatusLayout;
    this.youhuiFengText = youhuiFengText;
    this.youhuiLayout = youhuiLayout;
    this.youhuiMiaoText = youhuiMiaoText;
    this.youhuiShiText = youhuiShiText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so the root handed to bind is
    // always the inflated view itself.
    View root = inflater.inflate(R.layout.dialog_vip, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // If every lookup succeeds, control reaches the return inside this block. Any break skips the
    // return and falls through to the throw below.
    missingId: {
      // If the inflated root is not a ConstraintLayout, this cast throws ClassCastException before
      // any id is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.clTopBg;
      ConstraintLayout topBgLayout = rootView.findViewById(R.id.clTopBg);
      if (topBgLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeButton = rootView.findViewById(R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      // Field names do not follow the ids; for example, oneYearPrice is found under
      // include_one_years. Renaming an id in the layout means changing the lookup here, not the
      // field.
      id = R.id.include_one_years;
      View oneYearPrice = rootView.findViewById(R.id.include_one_years);
      if (oneYearPrice == null) {
        break missingId;
      }
      // The nested bind checks the included view's own children and can fail with its own
      // exception, separately from the check above.
      IncludePayPriceViewBinding binding_oneYearPrice = IncludePayPriceViewBinding.bind(oneYearPrice);

      id = R.id.include_pay_mode_alipay;
      View payModeAlipay = rootView.findViewById(R.id.include_pay_mode_alipay);
      if (payModeAlipay == null) {
        break missingId;
      }
      IncludePayModeAlipayViewBinding binding_payModeAlipay = IncludePayModeAlipayViewBinding.bind(payModeAlipay);

      id = R.id.include_pay_mode_wechat;
      View payModeWechat = rootView.findViewById(R.id.include_pay_mode_wechat);
      if (payModeWechat == null) {
        break missingId;
      }
      IncludePayModeViewBinding binding_payModeWechat = IncludePayModeViewBinding.bind(payModeWechat);

      id = R.id.include_three_years;
      View threeYearsPrice = rootView.findViewById(R.id.include_three_years);
      if (threeYearsPrice == null) {
        break missingId;
      }
      IncludePayPriceViewBinding binding_threeYearsPrice = IncludePayPriceViewBinding.bind(threeYearsPrice);

      id = R.id.include_two_years;
      View twoYearsPrice = rootView.findViewById(R.id.include_two_years);
      if (twoYearsPrice == null) {
        break missingId;
      }
      IncludePayPriceViewBinding binding_twoYearsPrice = IncludePayPriceViewBinding.bind(twoYearsPrice);

      id = R.id.llBottomPay;
      LinearLayout bottomPayLayout = rootView.findViewById(R.id.llBottomPay);
      if (bottomPayLayout == null) {
        break missingId;
      }

      id = R.id.pay_desc_vip;
      AppCompatTextView payDescText = rootView.findViewById(R.id.pay_desc_vip);
      if (payDescText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.svip_button;
      LinearLayout svipButton = rootView.findViewById(R.id.svip_button);
      if (svipButton == null) {
        break missingId;
      }

      id = R.id.tvBottomBtn;
      AppCompatTextView bottomButtonText = rootView.findViewById(R.id.tvBottomBtn);
      if (bottomButtonText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_vip_desc;
      AppCompatTextView vipDescText = rootView.findViewById(R.id.tv_vip_desc);
      if (vipDescText == null) {
        break missingId;
      }

      id = R.id.vip_button;
      LinearLayout vipButton = rootView.findViewById(R.id.vip_button);
      if (vipButton == null) {
        break missingId;
      }

      id = R.id.vip_desc_image;
      AppCompatImageView vipDescImage = rootView.findViewById(R.id.vip_desc_image);
      if (vipDescImage == null) {
        break missingId;
      }

      id = R.id.vip_dialog_more_permission;
      AppCompatTextView morePermissionText = rootView.findViewById(R.id.vip_dialog_more_permission);
      if (morePermissionText == null) {
        break missingId;
      }

      id = R.id.vip_dialog_title_back;
      ImageView titleBackImage = rootView.findViewById(R.id.vip_dialog_title_back);
      if (titleBackImage == null) {
        break missingId;
      }

      id = R.id.vip_header_icon;
      ImageView headerIcon = rootView.findViewById(R.id.vip_header_icon);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.vip_reduce_desc;
      AppCompatTextView reduceDescText = rootView.findViewById(R.id.vip_reduce_desc);
      if (reduceDescText == null) {
        break missingId;
      }

      id = R.id.vip_svip_status_layout;
      LinearLayout svipStatusLayout = rootView.findViewById(R.id.vip_svip_status_layout);
      if (svipStatusLayout == null) {
        break missingId;
      }

      id = R.id.youhui_feng;
      AppCompatTextView youhuiFengText = rootView.findViewById(R.id.youhui_feng);
      if (youhuiFengText == null) {
        break missingId;
      }

      id = R.id.youhui_layout;
      LinearLayout youhuiLayout = rootView.findViewById(R.id.youhui_layout);
      if (youhuiLayout == null) {
        break missingId;
      }

      id = R.id.youhui_miao;
      AppCompatTextView youhuiMiaoText = rootView.findViewById(R.id.youhui_miao);
      if (youhuiMiaoText == null) {
        break missingId;
      }

      id = R.id.youhui_shi;
      AppCompatTextView youhuiShiText = rootView.findViewById(R.id.youhui_shi);
      if (youhuiShiText == null) {
        break missingId;
      }

      // The same root is cast again here; it has already passed the cast at the top of the block.
      return new DialogVipBinding((ConstraintLayout) rootView, rootLayout, topBgLayout, closeButton,
          binding_oneYearPrice, binding_payModeAlipay, binding_payModeWechat, binding_threeYearsPrice,
          binding_twoYearsPrice, bottomPayLayout, payDescText, scrollView, svipButton,
          bottomButtonText, titleText, vipDescText, vipButton, vipDescImage, morePermissionText,
          titleBackImage, headerIcon, reduceDescText, svipStatusLayout, youhuiFengText, youhuiLayout,
          youhuiMiaoText, youhuiShiText);
    }
    // Only the first missing id is reported, so reordering the lookups changes which view the
    // message names.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if close_button is absent, the message ends with its full resource name, in the
    // form package:id/close_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
