/*
 * Shows a modal dialog with a current count and a line about how many more can be added, both read
 * from static fields of GroupLimitConfig. It also has an open button that navigates away and a
 * close icon. The integer type goes from Companion.newInstance through the fragment arguments into
 * the type field in onCreate. createContentView reads the type once to choose the member variant
 * (0) or the group variant (1). The numbers are read from GroupLimitConfig when the view is built,
 * so they must be current before the dialog is shown. onCreateDialog blocks outside taps, cancel
 * and back, and onStart sets the window to three quarters of the screen width.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.mvp.presenter.GroupLimitConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public final class VipMsgTipsDialog extends BaseDialog {
  public static final Companion Companion = new Companion(null);

  /**
   * A value of 0 selects the member texts and 1 the group texts. Any other value leaves every text
   * view with the layout's own content.
   */
  private int type;

  @Override
  public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // A null inflater gives a null view, and every later lookup is guarded, so the method returns
    // null rather than throwing.
    View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.dialog_vip_msg_tips, viewGroup, false);
    TextView textView = inflate == null ? null : (TextView) inflate.findViewById(R.id.tvTitle);
    TextView textView2 = inflate == null ? null : (TextView) inflate.findViewById(R.id.tvCount);
    TextView textView3 = inflate == null ? null : (TextView) inflate.findViewById(R.id.tvDesc);
    TextView textView4 = inflate == null ? null : (TextView) inflate.findViewById(R.id.tvCanAddCount);
    if (inflate != null) {
      TextView textView5 = (TextView) inflate.findViewById(R.id.btnOpen);
      if (textView5 != null) {
        // The open button is bound through SafeClickUtil with the inner listener, while the close
        // icon uses a plain click listener.
        SafeClickUtil.bindClick(textView5, new OpenClickListener());
      }
    }
    if (inflate != null) {
      ImageView imageView = (ImageView) inflate.findViewById(R.id.ivClose);
      if (imageView != null) {
        imageView.setOnClickListener(v -> dismissAllowingStateLoss());
      }
    }
    // Each branch fills four views: a title, the current count as text, a description, and a
    // template formatted with the matching add limit. Type 1 uses groupCount and groupAddLimit,
    // and type 0 uses groupMemberCount and groupMemberAddLimit.
    int i = this.type;
    if (i != 0) {
      if (i == 1) {
        if (textView != null) {
          textView.setText(this.context.getString(R.string.str_new_group));
        }
        if (textView2 != null) {
          // String.valueOf turns the static count into text, e.g. 12 shows as "12". It is read
          // only here, so later changes to the field do not update a dialog that is already open.
          textView2.setText(String.valueOf(GroupLimitConfig.groupCount));
        }
        if (textView3 != null) {
          textView3.setText(this.context.getString(R.string.str_count_combination));
        }
        if (textView4 != null) {
          StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
          String string = this.context.getString(R.string.str_can_add_commation_desc);
          Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.str…r_can_add_commation_desc)");
          // The limit is boxed into the single varargs slot and fills the template's one
          // placeholder, e.g. a limit of 5 appears as 5 in the text.
          String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(GroupLimitConfig.groupAddLimit)}, 1));
          Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
          textView4.setText(format);
        }
      }
    } else {
      if (textView != null) {
        textView.setText(this.context.getString(R.string.str_new_group_member));
      }
      if (textView2 != null) {
        textView2.setText(String.valueOf(GroupLimitConfig.groupMemberCount));
      }
      if (textView3 != null) {
        textView3.setText(this.context.getString(R.string.str_count_combination_addcode));
      }
      if (textView4 != null) {
        StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
        String string2 = this.context.getString(R.string.str_can_add_commation_addcode_desc);
        Intrinsics.checkNotNullExpressionValue(string2, "mContext.getString(R.str…d_commation_addcode_desc)");
        String format2 = String.format(string2, Arrays.copyOf(new Object[]{Integer.valueOf(GroupLimitConfig.groupMemberAddLimit)}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        textView4.setText(format2);
      }
    }
    return inflate;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Bundle arguments = getArguments();
    if (arguments == null) {
      return;
    }
    // Bundle.getInt returns 0 for a missing key, so a dialog without a type shows the member
    // variant. Without any arguments, the field keeps whatever setType stored.
    setType(arguments.getInt("type"));
  }

  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    Dialog onCreateDialog = super.onCreateDialog(bundle);
    Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
    // These calls stop outside taps and cancel requests from closing the dialog. The key listener
    // below also consumes the back key.
    onCreateDialog.setCanceledOnTouchOutside(false);
    onCreateDialog.setCancelable(false);
    onCreateDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> blockBackKey(dialogInterface, keyCode, keyEvent));
    return onCreateDialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The width is 75% of the first value from ScreenUtils.getScreenSize, e.g. 1440 becomes 1080.
    // A height of -2 is WRAP_CONTENT and a gravity of 17 is Gravity.CENTER.
    setWindowLayout((int) (ScreenUtils.getScreenSize(getContext())[0] * 0.75d), -2, 17, com.evtanix.yuqing.R.style.alert_dialog_animation);
  }

  // Consumes the back key so it cannot close the dialog.
  private static final boolean blockBackKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    // Returning true for key code 4 (KEYCODE_BACK) marks it handled. All other keys return false
    // and pass through.
    return i == 4;
  }

  /**
   * A Kotlin one-argument function object (hence super(1)) passed to SafeClickUtil.bindClick.
   * invoke forwards to onClick and returns Unit.
   */
  private final class OpenClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    OpenClickListener() {
      super(1);
    }

    @Override
    public Unit invoke(View view) {
      onClick(view);
      return Unit.INSTANCE;
    }

    public final void onClick(View view) {
      Intrinsics.checkNotNullParameter(view, "it");
      // The dialog navigates with its own context first and then dismisses.
      // dismissAllowingStateLoss still works after the fragment state has been saved.
      AppNavigator.navigate(VipMsgTipsDialog.this.context, AppNavigator.target, 2, true);
      VipMsgTipsDialog.this.dismissAllowingStateLoss();
    }
  }

  /**
   * This only matters before createContentView picks the strings. onCreate replaces it with the
   * argument value whenever arguments are present.
   */
  public final void setType(int type) {
    this.type = type;
  }

  public static final class Companion {
    private Companion() {
    }

    public final VipMsgTipsDialog newInstance(int type) {
      Bundle bundle = new Bundle();
      VipMsgTipsDialog vipMsgTipsDialog = new VipMsgTipsDialog();
      bundle.putInt("type", type);
      vipMsgTipsDialog.setArguments(bundle);
      return vipMsgTipsDialog;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Kotlin default-argument bridge: bit 0 of mask set means type was omitted, so 0 is used. The
     * marker argument is ignored.
     */
    public static VipMsgTipsDialog newInstance$default(Companion companion, int type, int mask, Object marker) {
      if ((mask & 1) != 0) {
        type = 0;
      }
      return companion.newInstance(type);
    }
  }
}
