/*
 * Gives typed, final references to the views of the dialog_vip layout, so callers look each view
 * up once instead of repeatedly. inflate builds the view tree detached, attaches it on request,
 * and then hands the root to bind. bind finds each child by id in a fixed sequence and wraps the
 * five included sub-layouts in their own binding classes. It builds an instance only when every
 * lookup succeeds; otherwise the first id not found ends the search with an exception naming it.
 * Every field is set once in the private constructor, so an instance does not change after bind
 * returns.
 */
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

public final class DialogVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root view itself for both, so this is not a separate
   * child found by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout topBgLayout;

  @NonNull
  public final LinearLayout closeLayout;

  /**
   * The three price fields hold IncludePayPriceViewBinding wrappers rather than raw views, so the
   * children of each included price view are reached through the wrapper.
   */
  @NonNull
  public final IncludePayPriceViewBinding payPriceFirst;

  @NonNull
  public final IncludePayModeAlipayViewBinding payModeAlipay;

  /**
   * Wrapped by IncludePayModeViewBinding, a different class from the one used for payModeAlipay,
   * and found under include_pay_mode_wechat.
   */
  @NonNull
  public final IncludePayModeViewBinding payModeWx;

  @NonNull
  public final IncludePayPriceViewBinding payPriceThird;

  @NonNull
  public final IncludePayPriceViewBinding payPriceSecond;

  @NonNull
  public final LinearLayout payButton;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout svipTab;

  /**
   * Found under id tvBottomBtn; likewise tvDisplayName comes from tvTitle and tvDisplayMsg from
   * tv_vip_desc.
   */
  @NonNull
  public final AppCompatTextView tvPayPrice;

  @NonNull
  public final AppCompatTextView tvDisplayName;

  @NonNull
  public final AppCompatTextView tvDisplayMsg;

  @NonNull
  public final LinearLayout vipTab;

  @NonNull
  public final AppCompatImageView ivContent;

  @NonNull
  public final AppCompatTextView tvMore;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final ImageView ivHeaderIcon;

  @NonNull
  public final AppCompatTextView tvReduce;

  @NonNull
  public final LinearLayout gradeTabLayout;

  /**
   * tvMinute, tvSecond and tvHour come from youhui_feng, youhui_miao and youhui_shi, and
   * countdownLayout comes from youhui_layout.
   */
  @NonNull
  public final AppCompatTextView tvMinute;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final AppCompatTextView tvSecond;

  @NonNull
  public final AppCompatTextView tvHour;

  /**
   * Private, so bind is the only way to get an instance. Arguments are matched by position:
   * swapping two of the same type, such as the three IncludePayPriceViewBinding values, still
   * compiles but puts the wrong view in a field.
   */
  private DialogVipBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout topBgLayout, @NonNull LinearLayout closeLayout,
      @NonNull IncludePayPriceViewBinding payPriceFirst,
      @NonNull IncludePayModeAlipayViewBinding payModeAlipay,
      @NonNull IncludePayModeViewBinding payModeWx,
      @NonNull IncludePayPriceViewBinding payPriceThird,
      @NonNull IncludePayPriceViewBinding payPriceSecond, @NonNull LinearLayout payButton,
      @NonNull AppCompatTextView tvAgreement, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout svipTab, @NonNull AppCompatTextView tvPayPrice,
      @NonNull AppCompatTextView tvDisplayName, @NonNull AppCompatTextView tvDisplayMsg,
      @NonNull LinearLayout vipTab, @NonNull AppCompatImageView ivContent,
      @NonNull AppCompatTextView tvMore, @NonNull ImageView ivHeaderBg,
      @NonNull ImageView ivHeaderIcon, @NonNull AppCompatTextView tvReduce,
      @NonNull LinearLayout gradeTabLayout, @NonNull AppCompatTextView tvMinute,
      @NonNull LinearLayout countdownLayout, @NonNull AppCompatTextView tvSecond,
      @NonNull AppCompatTextView tvHour) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.topBgLayout = topBgLayout;
    this.closeLayout = closeLayout;
    this.payPriceFirst = payPriceFirst;
    this.payModeAlipay = payModeAlipay;
    this.payModeWx = payModeWx;
    this.payPriceThird = payPriceThird;
    this.payPriceSecond = payPriceSecond;
    this.payButton = payButton;
    this.tvAgreement = tvAgreement;
    this.scrollView = scrollView;
    this.svipTab = svipTab;
    this.tvPayPrice = tvPayPrice;
    this.tvDisplayName = tvDisplayName;
    this.tvDisplayMsg = tvDisplayMsg;
    this.vipTab = vipTab;
    this.ivContent = ivContent;
    this.tvMore = tvMore;
    this.ivHeaderBg = ivHeaderBg;
    this.ivHeaderIcon = ivHeaderIcon;
    this.tvReduce = tvReduce;
    this.gradeTabLayout = gradeTabLayout;
    this.tvMinute = tvMinute;
    this.countdownLayout = countdownLayout;
    this.tvSecond = tvSecond;
    this.tvHour = tvHour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than the
    // parent, and this is the view that bind expects.
    View root = inflater.inflate(R.layout.dialog_vip, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each break leaves this block, skips the return, and reaches the exception below with id
    // holding the last id tried. For example, if vip_button is absent, every lookup before it has
    // succeeded, id equals R.id.vip_button, and the message names that id.
    missingId: {
      // A root that is not a ConstraintLayout fails here with a ClassCastException before any id
      // is checked, so that case never reaches the missing-id message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.clTopBg;
      ConstraintLayout topBgLayout = rootView.findViewById(R.id.clTopBg);
      if (topBgLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeLayout = rootView.findViewById(R.id.close_button);
      if (closeLayout == null) {
        break missingId;
      }

      // Field names do not follow the ids; for example, payPriceFirst is found under
      // include_one_years. Renaming an id in the layout means changing the lookup here, not the
      // field.
      id = R.id.include_one_years;
      View payPriceFirst = rootView.findViewById(R.id.include_one_years);
      if (payPriceFirst == null) {
        break missingId;
      }
      // The wrapper is built as soon as its root is found, before the later lookups run; an
      // exception from that bind ends this method at this point.
      IncludePayPriceViewBinding binding_oneYearPrice = IncludePayPriceViewBinding.bind(payPriceFirst);

      id = R.id.include_pay_mode_alipay;
      View payModeAlipay = rootView.findViewById(R.id.include_pay_mode_alipay);
      if (payModeAlipay == null) {
        break missingId;
      }
      IncludePayModeAlipayViewBinding binding_payModeAlipay = IncludePayModeAlipayViewBinding.bind(payModeAlipay);

      id = R.id.include_pay_mode_wechat;
      View payModeWx = rootView.findViewById(R.id.include_pay_mode_wechat);
      if (payModeWx == null) {
        break missingId;
      }
      IncludePayModeViewBinding binding_payModeWechat = IncludePayModeViewBinding.bind(payModeWx);

      // The third price is looked up before the second; the sequence only decides which id is
      // reported when more than one is missing.
      id = R.id.include_three_years;
      View payPriceThird = rootView.findViewById(R.id.include_three_years);
      if (payPriceThird == null) {
        break missingId;
      }
      IncludePayPriceViewBinding binding_threeYearsPrice = IncludePayPriceViewBinding.bind(payPriceThird);

      id = R.id.include_two_years;
      View payPriceSecond = rootView.findViewById(R.id.include_two_years);
      if (payPriceSecond == null) {
        break missingId;
      }
      IncludePayPriceViewBinding binding_twoYearsPrice = IncludePayPriceViewBinding.bind(payPriceSecond);

      id = R.id.llBottomPay;
      LinearLayout payButton = rootView.findViewById(R.id.llBottomPay);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.pay_desc_vip;
      AppCompatTextView tvAgreement = rootView.findViewById(R.id.pay_desc_vip);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.svip_button;
      LinearLayout svipTab = rootView.findViewById(R.id.svip_button);
      if (svipTab == null) {
        break missingId;
      }

      id = R.id.tvBottomBtn;
      AppCompatTextView tvPayPrice = rootView.findViewById(R.id.tvBottomBtn);
      if (tvPayPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvDisplayName = rootView.findViewById(R.id.tvTitle);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_vip_desc;
      AppCompatTextView tvDisplayMsg = rootView.findViewById(R.id.tv_vip_desc);
      if (tvDisplayMsg == null) {
        break missingId;
      }

      id = R.id.vip_button;
      LinearLayout vipTab = rootView.findViewById(R.id.vip_button);
      if (vipTab == null) {
        break missingId;
      }

      id = R.id.vip_desc_image;
      AppCompatImageView ivContent = rootView.findViewById(R.id.vip_desc_image);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.vip_dialog_more_permission;
      AppCompatTextView tvMore = rootView.findViewById(R.id.vip_dialog_more_permission);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.vip_dialog_title_back;
      ImageView ivHeaderBg = rootView.findViewById(R.id.vip_dialog_title_back);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.vip_header_icon;
      ImageView ivHeaderIcon = rootView.findViewById(R.id.vip_header_icon);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      id = R.id.vip_reduce_desc;
      AppCompatTextView tvReduce = rootView.findViewById(R.id.vip_reduce_desc);
      if (tvReduce == null) {
        break missingId;
      }

      id = R.id.vip_svip_status_layout;
      LinearLayout gradeTabLayout = rootView.findViewById(R.id.vip_svip_status_layout);
      if (gradeTabLayout == null) {
        break missingId;
      }

      id = R.id.youhui_feng;
      AppCompatTextView tvMinute = rootView.findViewById(R.id.youhui_feng);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.youhui_layout;
      LinearLayout countdownLayout = rootView.findViewById(R.id.youhui_layout);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.youhui_miao;
      AppCompatTextView tvSecond = rootView.findViewById(R.id.youhui_miao);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.youhui_shi;
      AppCompatTextView tvHour = rootView.findViewById(R.id.youhui_shi);
      if (tvHour == null) {
        break missingId;
      }

      // The root is cast again for the first argument, which is why rootView and rootLayout end up
      // holding the same object.
      return new DialogVipBinding((ConstraintLayout) rootView, rootLayout, topBgLayout, closeLayout,
          binding_oneYearPrice, binding_payModeAlipay, binding_payModeWechat, binding_threeYearsPrice,
          binding_twoYearsPrice, payButton, tvAgreement, scrollView, svipTab,
          tvPayPrice, tvDisplayName, tvDisplayMsg, vipTab, ivContent, tvMore,
          ivHeaderBg, ivHeaderIcon, tvReduce, gradeTabLayout, tvMinute, countdownLayout,
          tvSecond, tvHour);
    }
    // Only reached through a break, so id is always a layout id that was just tried;
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced; callers that catch a
    // missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
