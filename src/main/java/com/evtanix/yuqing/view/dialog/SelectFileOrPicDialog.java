/*
 * Bottom sheet that offers four source choices, reports the chosen one as an integer code to a
 * caller-supplied callback, and then closes itself. A caller builds it with Companion.newInstance,
 * which stores the scene string in the arguments bundle, and onContentViewCreated reads that
 * string back into scene. createContentView inflates the layout, keeps the four rows in fields and
 * binds each row's click to its fixed code. onStart then sizes the window to full width and
 * content height and anchors it to the bottom.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * 选择文件或图片
 */
public final class SelectFileOrPicDialog extends BaseDialog {

  public static final Companion Companion = new Companion(null);
  private LinearLayout cameraLayout;
  private LinearLayout wxLayout;
  private LinearLayout sysFileLayout;
  private LinearLayout photoLayout;
  private String scene;
  /**
   * Receives the codes 1 to 4 set in createContentView. If it is null, a click only dismisses the
   * dialog.
   */
  private Function1<? super Integer, Unit> listener;

  @Override
  public void onContentViewCreated(View view) {
    super.onContentViewCreated(view);
    // Arguments are null when the dialog was created without newInstance, and scene then stays
    // null.
    Bundle arguments = getArguments();
    if (arguments != null) {
      scene = arguments.getString("scene");
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View view = inflater.inflate(R.layout.dialog_select_file_pic, viewGroup, false);
    wxLayout = view.findViewById(R.id.LlWx);
    sysFileLayout = view.findViewById(R.id.LlSysFile);
    photoLayout = view.findViewById(R.id.LlPhoto);
    cameraLayout = view.findViewById(R.id.LlCamera);
    // 回调类型：1 相册，2 相机，3 微信，4 系统文件
    LinearLayout wxLayout = this.wxLayout;
    // A row is wired only if the layout holds its id. findViewById returns null otherwise, and
    // that row stays inert.
    if (wxLayout != null) {
      SafeClickUtil.setOnSafeClickListener(wxLayout, it -> {
        Intrinsics.checkNotNullParameter(it, "it");
        Function1<Integer, Unit> lVar = getListener();
        if (lVar != null) {
          // The callback runs before the dismiss, so the caller handles the choice while the
          // dialog is still attached.
          lVar.invoke(3);
        }
        // The state-loss variant lets the dismiss go through even after the host activity has
        // saved its state.
        dismissAllowingStateLoss();
        return Unit.INSTANCE;
      });
    }
    LinearLayout sysFileLayout = this.sysFileLayout;
    if (sysFileLayout != null) {
      SafeClickUtil.setOnSafeClickListener(sysFileLayout, it -> {
        Intrinsics.checkNotNullParameter(it, "it");
        Function1<Integer, Unit> lVar = getListener();
        if (lVar != null) {
          lVar.invoke(4);
        }
        dismissAllowingStateLoss();
        return Unit.INSTANCE;
      });
    }
    LinearLayout photoLayout = this.photoLayout;
    if (photoLayout != null) {
      SafeClickUtil.setOnSafeClickListener(photoLayout, it -> {
        Intrinsics.checkNotNullParameter(it, "it");
        Function1<Integer, Unit> lVar = getListener();
        if (lVar != null) {
          lVar.invoke(1);
        }
        dismissAllowingStateLoss();
        return Unit.INSTANCE;
      });
    }
    LinearLayout cameraLayout = this.cameraLayout;
    if (cameraLayout != null) {
      SafeClickUtil.setOnSafeClickListener(cameraLayout, it -> {
        Intrinsics.checkNotNullParameter(it, "it");
        Function1<Integer, Unit> lVar = getListener();
        if (lVar != null) {
          lVar.invoke(2);
        }
        dismissAllowingStateLoss();
        return Unit.INSTANCE;
      });
    }
    return view;
  }

  public final Function1<Integer, Unit> getListener() {
    // Narrows the stored wildcard type with an unchecked cast so callers can invoke it with an
    // Integer.
    return (Function1<Integer, Unit>) listener;
  }

  public final void setListener(Function1<? super Integer, Unit> lVar) {
    listener = lVar;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Width matches the parent and height wraps the content, with the sheet pinned to the bottom
    // and using the share animation style.
    setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.share_dialog_animation);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Passing null stores a null scene, which onContentViewCreated then reads back as null.
     */
    public final SelectFileOrPicDialog newInstance(String str) {
      SelectFileOrPicDialog selectFileOrPicDialog = new SelectFileOrPicDialog();
      Bundle bundle = new Bundle();
      bundle.putString("scene", str);
      selectFileOrPicDialog.setArguments(bundle);
      return selectFileOrPicDialog;
    }
  }
}
