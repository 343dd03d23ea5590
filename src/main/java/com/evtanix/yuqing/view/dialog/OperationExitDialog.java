/*
 * Shows a confirmation dialog whose title, message, icon and two button labels come from an
 * OperationDialogData passed in the fragment arguments. Companion.newInstance stores that data,
 * and createContentView reads it back and fills each view, using built-in labels when a field has
 * no text. Callers set the positive and negative callbacks on the instance. Each button runs its
 * callback, if set, and then dismisses.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.OperationDialogData;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;

public final class OperationExitDialog extends BaseDialog {
    public static final Companion Companion = new Companion();

    /**
     * Filled from the arguments each time the view is created; it is null when the arguments lack
     * an OperationDialogData.
     */
    private OperationDialogData operationData;
    /**
     * The callbacks live only in fields, not in the arguments, so a re-created instance has none
     * until the caller sets them again, and the buttons then just dismiss.
     */
    private Function0<Unit> negativeAction;
    private Function0<Unit> positiveAction;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The data must be Serializable because it is stored with putSerializable;
         * createContentView reads it back under the same key.
         */
        public final OperationExitDialog newInstance(OperationDialogData dialog) {
            Bundle arguments = new Bundle();
            OperationExitDialog operationExitDialog = new OperationExitDialog();
            arguments.putSerializable("operationData", dialog);
            operationExitDialog.setArguments(arguments);
            return operationExitDialog;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean hasText;
        Bundle arguments = getArguments();
        // A missing value or one of another type yields null, and every view then falls back to
        // its default.
        Serializable serializable = arguments == null ? null : arguments.getSerializable("operationData");
        this.operationData = serializable instanceof OperationDialogData ? (OperationDialogData) serializable : null;
        View view = inflater == null ? null : inflater.inflate(R.layout.dialog_operation_exit, container, false);
        // Switches off both back-press cancelling and outside-touch cancelling on the dialog;
        // getDialog may return null, so each call is guarded.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
        if (view != null) {
            OperationDialogData operationDialogData = this.operationData;
            if (operationDialogData == null) {
                hasText = false;
            } else {
                String content = operationDialogData.getContent();
                hasText = content == null ? false : CommonUtils2.hasText(content);
            }
            // The message view keeps its layout text unless the data has content with text.
            if (hasText) {
                TextView messageView = (TextView) view.findViewById(R.id.message);
                if (messageView != null) {
                    OperationDialogData content2 = this.operationData;
                    messageView.setText(content2 == null ? null : content2.getContent());
                }
            }
            TextView titleView = (TextView) view.findViewById(R.id.title);
            if (titleView != null) {
                OperationDialogData operationDialogData2 = this.operationData;
                if (operationDialogData2 == null) {
                    hasText = false;
                } else {
                    String title = operationDialogData2.getTitle();
                    hasText = title == null ? false : CommonUtils2.hasText(title);
                }
                // hasText can only be true when the data is non-null, so the inner null branch is
                // not reached; without a title, the fixed default text is shown.
                String str = hasText ? operationDialogData2 == null ? null : operationDialogData2.getTitle() : "确认要放弃么？";
                titleView.setText(str);
            }
            AppCompatImageView ivIcon = view.findViewById(R.id.ivIcon);
            // The icon loads only when the BaseDialog context is set; null data passes a null URL
            // to ImageLoader.
            if (ivIcon != null && context != null) {
                OperationDialogData icon = this.operationData;
                ImageLoader.loadUrl(ivIcon, icon == null ? null : icon.getIcon());
            }

            TextView positiveButton = (TextView) view.findViewById(R.id.positiveButton);
            if (positiveButton != null) {
                OperationDialogData operationDialogData3 = this.operationData;
                hasText = false;
                if (operationDialogData3 != null) {
                    String sure_btn = operationDialogData3.getSure_btn();
                    hasText = sure_btn ==null? false :CommonUtils2.hasText(sure_btn);
                }
                // Same pattern as the title: the sure_btn label when it has text, otherwise a
                // fixed default label.
                String text = hasText ? operationDialogData3 == null ? null : operationDialogData3.getSure_btn() : "立即前往";
                positiveButton.setText(text);
                SafeClickUtil.setSafeClickListener(positiveButton, it -> {
                    Function0<Unit> positiveAction = getPositiveAction();
                    if (positiveAction != null) {
                        positiveAction.invoke();
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                });
            }

            TextView negativeButton = (TextView) view.findViewById(R.id.negativeButton);
            if (negativeButton != null) {
                OperationDialogData operationDialogData4 = this.operationData;
                hasText = false;
                if (operationDialogData4 != null) {
                    String cancel_btn = operationDialogData4.getCancel_btn();
                    hasText = cancel_btn == null ? false :CommonUtils2.hasText(cancel_btn);
                }
                // The negative label falls back to the R.string.confirm_quit resource rather than
                // to a literal.
                String text = hasText ?operationDialogData4 == null ? null : operationDialogData4.getCancel_btn() : ResourceUtils.getString2(R.string.confirm_quit);
                negativeButton.setText(text);
                // Runs the negative callback, if any, then closes the dialog even if state has
                // already been saved.
                SafeClickUtil.setSafeClickListener(negativeButton, it -> {
                    Function0<Unit> negativeAction = getNegativeAction();
                    if (negativeAction != null) {
                        negativeAction.invoke();
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                });
            }
        }
        return view;
    }

    public final Function0<Unit> getNegativeAction() {
        return this.negativeAction;
    }

    public final Function0<Unit> getPositiveAction() {
        return this.positiveAction;
    }

    public final void setNegativeAction(Function0<Unit> action) {
        this.negativeAction = action;
    }

    public final void setPositiveAction(Function0<Unit> action) {
        this.positiveAction = action;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized the same way as MessageDialog: 75% of the first screen-size value, centered, with
        // the alert animation style.
        int width = (int) (ScreenUtils.getScreenSize(context)[0] * 0.75);
        setWindowLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }
}
