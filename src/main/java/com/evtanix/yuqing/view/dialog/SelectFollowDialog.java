/*
 * Centered dialog that lists four fixed options and lets the user toggle any number of them before
 * confirming. onCreate fills followList. createContentView inflates the layout and calls
 * refreshItems, which rebuilds one row per entry and shows each entry's selected or unselected
 * look. Tapping a row flips that entry's flag and rebuilds every row, and the confirm text calls
 * collectSelectedEvents and then dismisses. Every dismissal runs onDismiss, which notifies
 * dialogCallback.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectFollowDialog extends BaseDialog {

  public static final Companion Companion = new Companion(null);
  private LinearLayout selectLayout;

  /**
   * The selection state lives in each bean, so each rebuild by refreshItems reflects the current
   * flags.
   */
  private final ArrayList<SelectFollowBean> followList = new ArrayList<>();
  private DialogCallback dialogCallback;

  public final void setDialogCallback(DialogCallback dialogCallback) {
    this.dialogCallback = dialogCallback;
  }

  private static final void onConfirmClick(SelectFollowDialog dialog, View view) {
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    dialog.collectSelectedEvents();
    dialog.dismissAllowingStateLoss();
  }

  /**
   * Flipping the flag does not change the screen by itself. refreshItems rebuilds all rows so the
   * icon and background match the new flag.
   */
  private static final void onItemClick(SelectFollowBean bean, SelectFollowDialog dialog, View view) {
    Intrinsics.checkNotNullParameter(bean, "$i");
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    bean.setSelect(!bean.getSelect());
    dialog.refreshItems();
  }

  @Override
  public View createContentView(LayoutInflater inflatert, ViewGroup viewGroup, Bundle bundle) {
    // A null inflater gives a null view and a null selectLayout. refreshItems then draws nothing
    // and no confirm handler is attached.
    View inflate = inflatert == null ? null : inflatert.inflate(R.layout.dialog_select_follow, viewGroup, false);
    selectLayout = inflate == null ? null : (LinearLayout) inflate.findViewById(R.id.llSelect);
    // This call must come after selectLayout is assigned, because refreshItems does nothing while
    // that field is null.
    refreshItems();
    if (inflate != null) {
      TextView textView = (TextView) inflate.findViewById(R.id.tvSelect);
      if (textView != null) {
        textView.setOnClickListener(v -> onConfirmClick(this, v));
      }
    }
    // These three settings take effect only if the dialog already exists here. When getDialog
    // returns null, each one is skipped.
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(false);
    }
    Dialog dialog2 = getDialog();
    if (dialog2 != null) {
      dialog2.setCancelable(false);
    }
    Dialog dialog3 = getDialog();
    if (dialog3 != null) {
      dialog3.setOnKeyListener(SelectFollowDialog::onBackKey);
    }
    return inflate;
  }

  // 拦截返回键
  private static final boolean onBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    // Returning true consumes the back key, and all other keys pass through.
    return keyCode == KeyEvent.KEYCODE_BACK;
  }

  public final ArrayList<SelectFollowBean> getFollowList() {
    return followList;
  }

  @Override
  public void onCreate(@androidx.annotation.Nullable Bundle bundle) {
    super.onCreate(bundle);
    // onCreate runs before createContentView, so the first refreshItems already sees all four
    // entries, each starting unselected.
    getFollowList().add(new SelectFollowBean("做生意", "（7项数据工具）", "zsy", false));
    getFollowList().add(new SelectFollowBean("炒股", "（5项数据工具）", "cg", false));
    getFollowList().add(new SelectFollowBean("找工作", "（3项数据工具）", "zgz", false));
    getFollowList().add(new SelectFollowBean("其他", "（1项数据工具）", "qt", false));
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
    super.onDismiss(dialogInterface);
    // This runs for every dismissal, including the confirm button's dismissAllowingStateLoss. The
    // callback therefore cannot tell on its own whether anything was chosen.
    DialogCallback dialogCallback = this.dialogCallback;
    if (dialogCallback != null) {
      dialogCallback.onAction();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The fixed 310dp width is converted to pixels for the screen density, and the dialog is
    // centred.
    setWindowLayout(ScreenUtils.dp2px(mContext, 310.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
  }

  public final void collectSelectedEvents() {
    StringBuilder sb = new StringBuilder();
    for (SelectFollowBean selectFollowBean : getFollowList()) {
      if (selectFollowBean.getSelect()) {
        sb.append("a");
        sb.append(selectFollowBean.getEvent());
      }
    }
  }

  public final void refreshItems() {
    LinearLayout linearLayout = selectLayout;
    if (linearLayout != null) {
      // Clearing first keeps exactly one row per entry after each rebuild, instead of adding rows
      // on top of the old ones.
      linearLayout.removeAllViews();
      Iterator<SelectFollowBean> it = getFollowList().iterator();
      while (it.hasNext()) {
        final SelectFollowBean selectFollowBean = it.next();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_select_follow, linearLayout, false);
        inflate.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The captured bean is the same object held in followList, so toggling it updates the
            // list itself.
            onItemClick(selectFollowBean, SelectFollowDialog.this, v);
          }
        });
        ((TextView) inflate.findViewById(R.id.tvName)).setText(selectFollowBean.getName());
        ((TextView) inflate.findViewById(R.id.tvDesc)).setText(selectFollowBean.getDesc());
        // Selected entries get the selected icon and the tinted background, and the others get the
        // unselected pair.
        if (selectFollowBean.getSelect()) {
          ((ImageView) inflate.findViewById(R.id.ivSelect)).setImageResource(R.drawable.ic_dialog_select);
          inflate.setBackgroundResource(R.drawable.bg_24dp_4df0330d);
        } else {
          ((ImageView) inflate.findViewById(R.id.ivSelect)).setImageResource(R.drawable.ic_dialog_unselect);
          inflate.setBackgroundResource(R.drawable.bg_24dp_33000000);
        }
        linearLayout.addView(inflate);
      }
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
