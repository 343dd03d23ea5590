/*
 * Holds typed references to the views of the item_mine_function layout: a nested icon
 * ConstraintLayout, four Guidelines, a hot image and an icon image, a measure text and a title.
 * inflate builds the layout from the resource and passes its root to bind, which looks up each
 * child by ID and fills the final fields through the private constructor. Callers place the item
 * through getRoot and set its content through the public fields.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * 我的
 *
 */
public final class ItemMineFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout iconLayout;

  @NonNull
  public final Guideline guidelineHotLeft;

  @NonNull
  public final Guideline guidelineHotRight;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView measureText;

  @NonNull
  public final TextView tvTitle;

  private ItemMineFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout iconLayout, @NonNull Guideline guidelineHotLeft,
      @NonNull Guideline guidelineHotRight, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView ivHot, @NonNull ImageView ivIcon,
      @NonNull TextView measureText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.guidelineHotLeft = guidelineHotLeft;
    this.guidelineHotRight = guidelineHotRight;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivHot = ivHot;
    this.ivIcon = ivIcon;
    this.measureText = measureText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the inflated layout rather than the
    // parent, so bind gets the right root; attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.item_mine_function, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, so passing attachToParent true together with a null parent
      // throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineFunctionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id left at that view's ID;
    // for example, when only tv_title is absent, all eight earlier lookups succeed and the message
    // names tv_title.
    missingId: {
      id = R.id.cl_icon;
      ConstraintLayout iconLayout = (ConstraintLayout) rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.gl_hot_left;
      Guideline guidelineHotLeft = (Guideline) rootView.findViewById(id);
      if (guidelineHotLeft == null) {
        break missingId;
      }

      id = R.id.gl_hot_right;
      Guideline guidelineHotRight = (Guideline) rootView.findViewById(id);
      if (guidelineHotRight == null) {
        break missingId;
      }

      id = R.id.gl_left;
      Guideline guidelineLeft = (Guideline) rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.gl_right;
      Guideline guidelineRight = (Guideline) rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.iv_hot;
      ImageView ivHot = (ImageView) rootView.findViewById(id);
      if (ivHot == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_for_measure;
      TextView measureText = (TextView) rootView.findViewById(id);
      if (measureText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast; a layout with any other root
      // element fails with ClassCastException.
      return new ItemMineFunctionBinding((ConstraintLayout) rootView, iconLayout, guidelineHotLeft,
          guidelineHotRight, guidelineLeft, guidelineRight, ivHot, ivIcon, measureText,
          tvTitle);
    }
    // Reached only after a failed lookup, since every successful path returns from inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
