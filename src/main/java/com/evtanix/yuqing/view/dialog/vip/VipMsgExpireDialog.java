/*
 * Shows a modal notice dialog whose title and tip text depend on an integer type, with an open
 * button that navigates elsewhere and a close icon. Companion.newInstance stores the type in the
 * fragment arguments, and onCreate copies it into the type field. createContentView reads that
 * field once to pick the strings, so the type must be set before the content view is built.
 * onCreateDialog stops outside taps and the back key from dismissing the dialog, which leaves only
 * the two controls. onStart sizes the window to three quarters of the screen width.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public final class VipMsgExpireDialog extends BaseDialog {
  public static final Companion Companion = new Companion(null);

  /**
   * Selects the text variant. The values 0 and 1 each have their own strings, and any other value
   * leaves the layout's own text untouched. The default is 0.
   */
  private int type;

  @Override
  public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // A null inflater gives a null view, and every later lookup is guarded, so the method returns
    // null instead of throwing.
    View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.dialog_vip_expire_tips, viewGroup, false);
    TextView textView = inflate == null ? null : (TextView) inflate.findViewById(R.id.tvTitle);
    TextView textView2 = inflate == null ? null : (TextView) inflate.findViewById(R.id.tvGoldTips);
    if (inflate != null) {
      TextView textView3 = (TextView) inflate.findViewById(R.id.btnOpen);
      if (textView3 != null) {
        // The open button is bound through SafeClickUtil with the inner listener, while the close
        // icon below uses a plain click listener.
        SafeClickUtil.bindClick(textView3, new OpenClickListener());
      }
    }
    if (inflate != null) {
      ImageView imageView = (ImageView) inflate.findViewById(R.id.ivClose);
      if (imageView != null) {
        imageView.setOnClickListener(v -> dismissAllowingStateLoss());
      }
    }
    // Type 1 shows the member title and type 0 the group title. Both fill the same gold-expiry
    // template, each with a different fixed word as its single format argument.
    int i = this.type;
    if (i != 0) {
      if (i == 1) {
        if (textView != null) {
          textView.setText(this.context.getString(R.string.str_check_group_member));
        }
        if (textView2 != null) {
          StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
          String string = this.context.getString(R.string.str_gold_expire_tips);
          Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.str_gold_expire_tips)");
          // Arrays.copyOf on a one-element array only builds the varargs array for String.format,
          // which fills the template's one placeholder.
          String format = String.format(string, Arrays.copyOf(new Object[]{"组员"}, 1));
          Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
          textView2.setText(format);
        }
      }
    } else {
      if (textView != null) {
        textView.setText(this.context.getString(R.string.str_check_group));
      }
      if (textView2 != null) {
        StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
        String string2 = this.context.getString(R.string.str_gold_expire_tips);
        Intrinsics.checkNotNullExpressionValue(string2, "mContext.getString(R.string.str_gold_expire_tips)");
        String format2 = String.format(string2, Arrays.copyOf(new Object[]{"组合"}, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        textView2.setText(format2);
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
    // Bundle.getInt returns 0 when the key is absent, so a dialog created without a type shows the
    // type-0 text. When there are no arguments at all, the field keeps whatever setType stored.
    setType(arguments.getInt("type"));
  }

  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    Dialog onCreateDialog = super.onCreateDialog(bundle);
    Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
    // These two calls stop outside taps and cancel requests from closing the dialog. The key
    // listener below also swallows the back key.
    onCreateDialog.setCanceledOnTouchOutside(false);
    onCreateDialog.setCancelable(false);
    onCreateDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> blockBackKey(dialogInterface, keyCode, keyEvent));
    return onCreateDialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The width is 75% of the first value from ScreenUtils.getScreenSize, e.g. 1080 becomes 810. A
    // height of -2 is WRAP_CONTENT and a gravity of 17 is Gravity.CENTER.
    setWindowLayout((int) (ScreenUtils.getScreenSize(getContext())[0] * 0.75d), -2, 17, com.evtanix.yuqing.R.style.alert_dialog_animation);
  }

  // Consumes the back key so it cannot close the dialog.
  private static final boolean blockBackKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    // Returning true for key code 4 (KEYCODE_BACK) marks the event as handled. Every other key
    // returns false and goes on to normal handling.
    return i == 4;
  }

  /**
   * A Kotlin function object of arity 1 (the super(1) argument) in the form
   * SafeClickUtil.bindClick accepts. invoke delegates to onClick and returns Unit.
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
      // Navigation uses the dialog's context and happens before the dismiss.
      // dismissAllowingStateLoss lets the dismiss go through even after the fragment state has
      // been saved.
      AppNavigator.navigate(VipMsgExpireDialog.this.context, AppNavigator.target, 2, true);
      VipMsgExpireDialog.this.dismissAllowingStateLoss();
    }
  }

  /**
   * This only changes the text if called before createContentView runs. onCreate overwrites it
   * with the argument value whenever arguments exist.
   */
  public final void setType(int type) {
    this.type = type;
  }

  public static final class Companion {
    private Companion() {
    }

    public final VipMsgExpireDialog newInstance(int type) {
      Bundle bundle = new Bundle();
      VipMsgExpireDialog vipMsgExpireDialog = new VipMsgExpireDialog();
      bundle.putInt("type", type);
      vipMsgExpireDialog.setArguments(bundle);
      return vipMsgExpireDialog;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Kotlin default-argument bridge: when bit 0 of mask is set the caller left out type, so it
     * becomes 0. The marker is ignored.
     */
    public static VipMsgExpireDialog newInstance$default(Companion companion, int type, int mask, Object marker) {
      if ((mask & 1) != 0) {
        type = 0;
      }
      return companion.newInstance(type);
    }
  }
}
