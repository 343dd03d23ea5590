/*
 * Shows a centered alert with an optional title, optional rich-text content and a button that only
 * closes the dialog. The factory puts both strings in the arguments, and createContentView reads
 * them back and hides the title or content view when its text is blank.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;

import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * 企业页面提示框
 */
public final class EnterpriseCommonAlertDialog extends BaseDialog {

    public final static CommonAlertDialogFactory factory = new CommonAlertDialogFactory();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getString with a default also returns "" when the stored value is null, so title and
        // content are null only when there are no arguments; the blank checks below cover both
        // cases.
        String title = getArguments() == null ? null : getArguments().getString("title", "");
        String content = getArguments() == null ? null : getArguments().getString("content", "");
        View view = inflater == null ? null : inflater.inflate(R.layout.dialog_enterprise_alert, container, false);
        if (view != null) {
            if (title == null || StringsKt.isBlank(title)) {
                AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.GONE);
                }
            } else {
                AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }

            AppCompatTextView tvContent = view.findViewById(R.id.tvContent);
            // A null or blank content hides the content view entirely.
            if (content == null || StringsKt.isBlank(content)) {
                tvContent.setVisibility(View.GONE);
            } else {
                // Made visible explicitly because the content view is shown in this branch.
                tvContent.setVisibility(View.VISIBLE);
                // content不为空
                ArrayList<RichText> richTexts = RichTextParser.parseRichTexts(content.replace("\\n", "\n"));
                if (richTexts.size() > 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // If parsing yields nothing or appendToBuilder returns false, the view stays
                    // visible with the layout's own text.
                    if (RichTextParser.appendToBuilder(mContext, builder, richTexts, null)) {
                        tvContent.setText(builder);
                    }
                }
            }

            AppCompatTextView tvConfirm = view.findViewById(R.id.tvButton);
            if (tvConfirm != null) {
                // The button label comes from the layout; only its click is set here.
                tvConfirm.setOnClickListener(this::dismissOnClick);
            }

        }
        return view;
    }

    /**
     * 直接关闭当前弹框
     *
     * @param v v
     */
    private void dismissOnClick(View v) {
        dismiss();
    }

    /**
     * 设置显示对话框的宽高以及显示动画
     */
    @Override
    public void onStart() {
        super.onStart();
        // Width is 75% of the first value from getScreenSize, e.g. 1440 gives 1080.
        setWindowLayout((int) (ScreenUtils.getScreenSize(getContext())[0] * 0.75),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }


    /**
     * 构建对话框
     *
     * @param title   标题
     * @param content 内容
     * @return dialog
     */
    public static EnterpriseCommonAlertDialog newInstance(String title, String content) {
        return factory.create(title, content);
    }

    /**
     * 对话框工厂
     */
    public static final class CommonAlertDialogFactory {

        private CommonAlertDialogFactory() {
        }

        /**
         * 构建对话框实例
         *
         * @param title   标题
         * @param content 内容
         * @return 对话框
         */
        public EnterpriseCommonAlertDialog create(String title, String content) {
            EnterpriseCommonAlertDialog dialog = new EnterpriseCommonAlertDialog();
            Bundle bundle = new Bundle();
            // Either value may be null; createContentView treats null like blank.
            bundle.putString("title", title);
            bundle.putString("content", content);
            dialog.setArguments(bundle);
            return dialog;
        }

    }
}
