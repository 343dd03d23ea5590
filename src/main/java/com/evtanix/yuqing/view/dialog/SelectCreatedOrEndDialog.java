/*
 * Shows a full-width bottom sheet with two choices and a cancel entry. Tapping either choice
 * passes that view's id to the optional ChoiceCallback and then closes the sheet; cancel just
 * closes it. This Factory declares no method, so instances come from the public constructor, and
 * setListener must be called before a tap for the choice to be delivered.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.adapter.ChoiceCallback;
import com.evtanix.yuqing.view.base.BaseDialog;

public final class SelectCreatedOrEndDialog extends BaseDialog {

    public static final Factory FACTORY = new Factory();

    private TextView createTimeView;
    private TextView cancelTimeView;
    /**
     * Optional: taps still close the sheet when no listener is set, but the choice is lost.
     */
    private ChoiceCallback listener;

    public SelectCreatedOrEndDialog() {
    }

    public static final class Factory {
        private Factory() {
        }
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_select_create_end, container, false);

        createTimeView = contentView == null ? null : (TextView) contentView.findViewById(R.id.create_time);
        if (createTimeView != null) {
            createTimeView.setOnClickListener(
                    (v) -> {
                        if (listener != null) {
                            // Passing the view id lets one callback tell the two choices apart, by
                            // comparing against R.id.create_time or R.id.cancel_time.
                            listener.onValueChanged(R.id.create_time);
                        }
                        SelectCreatedOrEndDialog.this.dismissAllowingStateLoss();
                    }
            );
        }

        cancelTimeView = contentView == null ? null : (TextView) contentView.findViewById(R.id.cancel_time);
        if (cancelTimeView != null) {
            cancelTimeView.setOnClickListener(
                    (v) -> {
                        if (listener != null) {
                            listener.onValueChanged(R.id.cancel_time);
                        }
                        SelectCreatedOrEndDialog.this.dismissAllowingStateLoss();
                    }
            );
        }

        // Cancel closes the sheet without notifying the listener.
        final TextView cancel = contentView == null ? null : (TextView) contentView.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(
                    (v) -> {
                        SelectCreatedOrEndDialog.this.dismissAllowingStateLoss();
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
        // Spans the full width and sits at the bottom, using the share sheet animation.
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.share_dialog_animation);
    }
}
