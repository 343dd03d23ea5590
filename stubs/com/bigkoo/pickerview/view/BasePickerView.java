// Stand-in for Android-PickerView's BasePickerView (com.contrarywind:Android-PickerView, not served
// by a registry): a dialog holding a bar with cancel and confirm above the picker's content.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    protected final TextView cancelView;
    protected final TextView submitView;

    protected BasePickerView(Context context, String submitText, String cancelText, int submitColor,
            int cancelColor, int titleBgColor, int bgColor, View.OnClickListener cancelListener) {
        this.context = context;
        dialog = new Dialog(context);
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        cancelView = new TextView(context);
        cancelView.setText(cancelText);
        cancelView.setTextColor(cancelColor);
        cancelView.setPadding(padding, padding, padding, padding);
        submitView = new TextView(context);
        submitView.setText(submitText);
        submitView.setTextColor(submitColor);
        submitView.setPadding(padding, padding, padding, padding);
        submitView.setGravity(Gravity.END);
        bar.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(bar);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(root);
        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        });
        submitView.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
    }

    protected void setContentView(View content) {
        container.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract void onSubmit(View v);

    /**
     * Every picker here owns a dialog, so this is never null, whereas in Android-PickerView it is
     * null unless the picker was built as a dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
