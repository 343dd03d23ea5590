/*
 * Shows a full-width bottom sheet with one choice and a cancel entry. Tapping the choice sends
 * R.id.tvSecond to the optional ChoiceCallback and then closes the sheet. Cancel only closes it.
 * Factory.create returns a dialog with no arguments, and setListener should be called before
 * showing it.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.adapter.ChoiceCallback;
import com.evtanix.yuqing.view.base.BaseDialog;

public final class SelectExitDialog extends BaseDialog {

    public static final Factory FACTORY = new Factory();

    private AppCompatTextView secondView;
    private AppCompatTextView cancelView;
    /**
     * Optional: a tap with no listener still dismisses but reports nothing.
     */
    private ChoiceCallback listener;

    public SelectExitDialog() {
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Needs no arguments, because the layout supplies all the text.
         */
        public final SelectExitDialog create() {
            return new SelectExitDialog();
        }
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_select_exit, container, false);

        secondView = contentView == null ? null : (AppCompatTextView) contentView.findViewById(R.id.tvSecond);
        if (secondView != null) {
            secondView.setOnClickListener(
                    (v) -> {
                        if (listener != null) {
                            // The listener receives the view id, so the same callback type used by
                            // other sheets can tell this choice apart.
                            listener.onValueChanged(R.id.tvSecond);
                        }
                        SelectExitDialog.this.dismissAllowingStateLoss();
                    }
            );
        }

        cancelView = contentView == null ? null : (AppCompatTextView) contentView.findViewById(R.id.cancel);
        if (cancelView != null) {
            // Cancel dismisses without notifying the listener.
            cancelView.setOnClickListener(
                    (v) -> {
                        SelectExitDialog.this.dismissAllowingStateLoss();
                    }
            );
        }

        return contentView;
    }

    public final void setListener(ChoiceCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, anchored to the bottom, with the same animation as the other bottom sheets.
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.share_dialog_animation);
    }
}
