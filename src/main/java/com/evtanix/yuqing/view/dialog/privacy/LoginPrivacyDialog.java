/*
 * A centered dialog that shows a privacy message with tappable links, a negative button and a
 * positive button. Companion.create stores the message and a color resource id in the arguments
 * bundle, and onContentViewCreated reads them back to fill the views. The negative button only
 * closes the dialog, while the positive button runs the onConfirm callback first and then closes.
 * onStart sizes the window to 68% of the screen width.
 */
package com.evtanix.yuqing.view.dialog.privacy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoginPrivacyDialog extends BaseDialog {
    private Function0<Unit> onConfirm;
    /**
     * The Kotlin-style holder for the factory method; its constructor takes a marker argument,
     * here null.
     */
    public static final LoginPrivacyDialog.Companion companion = new LoginPrivacyDialog.Companion((DefaultConstructorMarker)null);

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_login_privacy, container, false);
    }

    @Override
    public void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        Bundle arguments = this.getArguments();
        CharSequence message = arguments != null ? arguments.getCharSequence("message") : null;
        Bundle colorArguments = this.getArguments();
        // getInt yields 0 when the key is absent, and its boxed result is never null, so the color
        // branch below is skipped only when there are no arguments at all.
        Integer rightColor = colorArguments != null ? colorArguments.getInt("right_color") : null;
        if (view != null) {
            TextView messageView = (AppCompatTextView)view.findViewById(R.id.tvMessage);
            // A transparent highlight stops tapped link spans from showing a colored background,
            // and LinkMovementMethod is what makes those spans respond to taps.
            messageView.setHighlightColor(Color.TRANSPARENT);
            messageView.setText(message);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            LoginPrivacyDialog dialog = this;
            ((AppCompatTextView)view.findViewById(R.id.tvNegative)).setOnClickListener(v -> onNegativeClick(dialog, v));
            if (rightColor != null) {
                // The stored value is treated as a color resource id and resolved against the
                // dialog's context.
                int colorRes = rightColor.intValue();
                ((AppCompatTextView)view.findViewById(R.id.tvPositive)).setTextColor(ResourceUtils.getColor(colorRes, this.context));
            }

            ((AppCompatTextView)view.findViewById(R.id.tvPositive)).setOnClickListener(v -> onPositiveClick(dialog, v));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        int[] screenPixels = ScreenUtils.getScreenPixels(this.getContext());
        // The width is truncated to whole pixels, for example (int)(1080 * 0.68) = 734 on a screen
        // 1080 pixels wide, and the height wraps the content.
        this.setWindowLayout((int)(screenPixels[0] * 0.68), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public final Function0<Unit> getOnConfirm() {
        return this.onConfirm;
    }

    public final void setOnConfirm(Function0<Unit> onConfirm) {
        this.onConfirm = onConfirm;
    }

    /**
     * Closes without calling onConfirm.
     */
    private static final void onNegativeClick(LoginPrivacyDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismissAllowingStateLoss();
    }

    /**
     * A null onConfirm is skipped, and the callback runs before the dialog is dismissed.
     */
    private static final void onPositiveClick(LoginPrivacyDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Function0<Unit> callback = dialog.getOnConfirm();
        if (callback != null) {
            callback.invoke();
        }

        dialog.dismissAllowingStateLoss();
    }

    public static final class Companion {
        /**
         * The message and color go into the arguments rather than fields, and onContentViewCreated
         * reads them from there.
         */
        public final LoginPrivacyDialog create(CharSequence message, int rightColor) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("message", message);
            bundle.putInt("right_color", rightColor);
            LoginPrivacyDialog dialog = new LoginPrivacyDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        private Companion() {
        }

        /**
         * Only delegates to the private constructor; the static companion field is built through
         * it with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
