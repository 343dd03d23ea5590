/*
 * Bottom sheet with two choice buttons and a cancel button. A choice passes the pressed button's
 * view id to the ChoiceCallback and closes the sheet, while cancel only closes it.
 * createContentView finds the three text views, stores them in fields and binds their clicks to
 * the static handlers. setListener supplies the callback, and newInstance builds an instance with
 * no arguments bundle.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.adapter.ChoiceCallback;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectImageDialog extends BaseDialog {

  public static final Companion Companion = new Companion(null);
  private ChoiceCallback listener;
  private AppCompatTextView firstView;
  private AppCompatTextView secondView;
  private AppCompatTextView cancelView;

  private static final void onFirstClick(SelectImageDialog dialog, View view) {
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    ChoiceCallback callback = dialog.listener;
    if (callback != null) {
      // The callback receives the resource id R.id.tvFirst rather than an index, so the receiver
      // must compare against the same ids.
      callback.onValueChanged(R.id.tvFirst);
    }
    // The dialog is dismissed even with no callback set, so a tap always closes the sheet.
    dialog.dismissAllowingStateLoss();
  }

  private static final void onSecondClick(SelectImageDialog dialog, View view) {
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    ChoiceCallback callback = dialog.listener;
    if (callback != null) {
      // The second choice is reported as R.id.tvSecond, and the first as R.id.tvFirst.
      callback.onValueChanged(R.id.tvSecond);
    }
    dialog.dismissAllowingStateLoss();
  }

  private static final void onCancelClick(SelectImageDialog dialog, View view) {
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    dialog.dismissAllowingStateLoss();
  }

  @Override
  public void onContentViewCreated(View view) {
    super.onContentViewCreated(view);
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View inflate = inflater.inflate(R.layout.dialog_select_image, viewGroup, false);
    // If an id is missing from the layout, that field stays null and its button gets no click
    // handler.
    AppCompatTextView firstView = inflate == null ? null : (AppCompatTextView) inflate.findViewById(R.id.tvFirst);
    this.firstView = firstView;
    if (firstView != null) {
      firstView.setOnClickListener(v -> onFirstClick(this, v));
    }
    AppCompatTextView secondView = inflate == null ? null : (AppCompatTextView) inflate.findViewById(R.id.tvSecond);
    this.secondView = secondView;
    if (secondView != null) {
      secondView.setOnClickListener(v -> onSecondClick(this, v));
    }
    AppCompatTextView cancelView = inflate == null ? null : (AppCompatTextView) inflate.findViewById(R.id.cancel);
    this.cancelView = cancelView;
    if (cancelView != null) {
      cancelView.setOnClickListener(v -> onCancelClick(this, v));
    }
    return inflate;
  }

  public final void setListener(ChoiceCallback callback) {
    this.listener = callback;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Full width, height wraps the content, pinned to the bottom with the share animation style.
    setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.share_dialog_animation);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final SelectImageDialog newInstance() {
      SelectImageDialog selectImageDialog = new SelectImageDialog();
      // No arguments are set, so nothing is restored from a bundle when the fragment is recreated.
      return selectImageDialog;
    }
  }
}
