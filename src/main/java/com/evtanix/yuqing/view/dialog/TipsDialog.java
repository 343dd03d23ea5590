/*
 * Shows a tip with one button. The Builder writes the title, content, gravity, confirm text and
 * confirm colour straight into a single TipsDialog instance. createContentView reads those fields
 * when BaseDialog asks for the content view built from dialog_tips. Confirm only dismisses and
 * returns no result to the caller.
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
import com.evtanix.yuqing.view.base.BaseDialog;

/**
 * A tip with a title, a text and one confirm button that closes it.
 */
public class TipsDialog extends BaseDialog {
    private String title;
    private String content;
    /**
     * The content is centred unless setContentGravity picks another gravity.
     */
    private int contentGravity = Gravity.CENTER;
    private String confirmText;
    /**
     * This is boxed so that null can mean "keep the layout's colour"; setConfirmColor autoboxes
     * its int.
     */
    private Integer confirmColor;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tips, container, false);
        TextView titleView = view.findViewById(R.id.tvTitle);
        titleView.setText(title);
        // A null, empty or blank title such as "  " hides the title view rather than leaving an
        // empty gap.
        titleView.setVisibility(title == null || title.trim().isEmpty() ? View.GONE : View.VISIBLE);
        TextView contentView = view.findViewById(R.id.tvMessage);
        contentView.setText(content);
        contentView.setGravity(contentGravity);
        TextView confirmView = view.findViewById(R.id.tvConfirm);
        // When the text is null, the button keeps whatever text dialog_tips gives it.
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (confirmColor != null) {
            confirmView.setTextColor(confirmColor);
        }
        confirmView.setOnClickListener(v -> dismiss());
        return view;
    }

    public static final class Builder {
        /**
         * Each Builder owns one dialog, and build returns that same instance. Setters called after
         * build therefore still change the built dialog.
         */
        private final TipsDialog dialog = new TipsDialog();

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            dialog.contentGravity = gravity;
            return this;
        }

        public Builder setConfirmText(String text) {
            dialog.confirmText = text;
            return this;
        }

        /** A colour value, not a resource id. */
        public Builder setConfirmColor(int color) {
            dialog.confirmColor = color;
            return this;
        }

        public TipsDialog build() {
            return dialog;
        }
    }
}
