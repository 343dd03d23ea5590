/*
 * Shows a simple alert with an optional title, rich-text content and one button that closes it.
 * Factory.create packs the three strings into the argument Bundle, createContentView reads them
 * back under the same keys to fill the inflated layout, and onStart centres the window at three
 * quarters of the screen width.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.TextViewUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class SchemeAlertDialog extends BaseDialog {

    public static final Factory FACTORY = new Factory();

    @Override
    public View createContentView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // Without arguments all three values stay null, which gives a dialog with a hidden title,
        // the layout's own content text and the default button look.
        String title = getArguments() == null ? null : getArguments().getString("title");
        String content = getArguments() == null ? null : getArguments().getString("content");
        String btnColor = getArguments() == null ? null : getArguments().getString("btn_color");

        // A null inflater or layout produces no view, and the method returns null before any view
        // is wired.
        View rootView = inflater == null ? null : inflater.inflate(R.layout.dialog_scheme_alert, container, false);

        if (rootView == null) {
            return null;
        }

        // A blank title such as "   " hides the title view instead of showing whitespace.
        if (title == null || StringsKt.isBlank(title)) {
            AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }

        AppCompatTextView btn = rootView.findViewById(R.id.tvButton);

        // The colour is only applied when it is non-blank; otherwise the button keeps the
        // background from the layout. The corner value passed is 4.
        if (btnColor != null && !StringsKt.isBlank(btnColor)) {
            TextViewUtils.setRoundBackground(btn, 4.f, btnColor, "#FFFFFF");
        }

        if (content != null) {
            // Turns the two-character sequence backslash-n into a real line break, so "a\nb"
            // written literally in the text renders as two lines.
            content = content.replace("\\n", "\n");
            ArrayList<RichText> richTextList = RichTextParser.parse(content);

            // If parsing yields nothing, or appendToBuilder reports false, the content view keeps
            // whatever text the layout gives it.
            if (richTextList.size() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                boolean valid = RichTextParser.appendToBuilder(context, builder, richTextList, null);
                if (valid) {
                    AppCompatTextView tvContent = rootView.findViewById(R.id.tvContent);
                    if (tvContent != null) {
                        tvContent.setText(builder);
                    }
                }
            }
        }

        if (btn != null) {
            btn.setOnClickListener(
                    v -> dismiss()
            );
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Index 0 of the screen size is the width, so a 1080 px wide screen gives a window 810 px
        // wide with height wrapping the content.
        int width = (int) (ScreenUtils.getScreenSize(getContext())[0] * 0.75);
        setWindowLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public static SchemeAlertDialog newInstance(String title, String content, String btnColor) {
        return FACTORY.create(title, content, btnColor);
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * These keys must match the ones read in createContentView; a null argument is stored as
         * null and treated there as absent.
         */
        public final SchemeAlertDialog create(String title, String content, String btnColor) {
            SchemeAlertDialog instance = new SchemeAlertDialog();
            final Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putString("btn_color", btnColor);
            instance.setArguments(bundle);
            return instance;
        }
    }
}
