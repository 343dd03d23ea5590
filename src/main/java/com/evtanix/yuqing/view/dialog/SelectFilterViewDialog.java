/*
 * Bottom sheet that hosts a filter view supplied from outside. The caller hands in a
 * BaseFilterView with setFilterView before the content is created, and createContentView adds it
 * to the root container and gives it this dialog's cancel handler as its close action. reset and
 * setSelectData forward to that view. onDismiss detaches the view from the container before
 * notifying any dismiss listener.
 */
package com.evtanix.yuqing.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

/**
 * 筛选弹窗
 */
public class SelectFilterViewDialog extends BaseDialog {

  private ViewGroup rootLayout;
  private BaseFilterView filterView;
  private DialogInterface.OnDismissListener onDismissListener;

  /**
   * Handed to the filter view as its close action, and it uses a plain dismiss rather than the
   * state-loss variant.
   */
  private void onCancelClick(final View view) {
    dismiss();
  }

  public void setFilterView(BaseFilterView baseFilterView) {
    filterView = baseFilterView;
  }

  public static SelectFilterViewDialog newInstance() {
    SelectFilterViewDialog selectClueStatusDialog = new SelectFilterViewDialog();
    Bundle args = new Bundle();
    selectClueStatusDialog.setArguments(args);
    return selectClueStatusDialog;
  }

  @Override
  public View createContentView(LayoutInflater inflater, final @Nullable ViewGroup container,
      final @Nullable Bundle savedInstanceState) {
    final View dialogView = inflater.inflate(R.layout.dialog_select_filter_view, container,
        false);
    rootLayout = dialogView.findViewById(R.id.root);
    // If no filter view was set before inflation, the dialog shows only the empty root container.
    if (filterView != null) {
      filterView.setDialogSelectLayout(this::onCancelClick);
      rootLayout.addView(filterView);
    }
    return dialogView;
  }

  public void reset() {
    if (filterView != null) {
      // With no filter view set, reset does nothing.
      filterView.onAction();
    }
  }

  @Override
  public void onContentViewCreated(final View contentView) {

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Applied in onCreate so the no-title, full-screen style is in place before the dialog is
    // built.
    setStyle(STYLE_NO_TITLE, R.style.alert_dialog_full);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Removing the views detaches the filter view, so the same instance can be added to another
    // dialog's root. Android refuses to add a view that still has a parent.
    if (rootLayout != null) {
      rootLayout.removeAllViews();
    }
    if (onDismissListener != null) {
      // The listener is called after the views are cleared, so it sees the filter view already
      // detached.
      onDismissListener.onDismiss(dialog);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.select_popupwindow_animation_down);
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    this.onDismissListener = onDismissListener;
  }

  public void setSelectData(FilterData filterData) {
    if (filterView != null) {
      filterView.setSelectData(filterData);
    }
  }
}
