/*
 * Shows a centered alert built from an EnterpriseAlertInfo: an optional title, rich-text content
 * and a button that closes the dialog. The factory stores the info in the arguments under "data",
 * and createContentView reads it back and fills the views. If the info is missing, the inflated
 * layout is returned untouched with no button listener.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseAlertInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;

import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业页面提示框
 */
public final class EnterpriseAlertDialog extends BaseDialog {

    public final static AlertDialogFactory factory = new AlertDialogFactory();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Null arguments, a missing key or a value of another type all end with alertInfo null, so
        // the layout keeps its defaults.
        Serializable data = arguments == null ? null : arguments.getSerializable("data");
        View view = inflater == null ? null : inflater.inflate(R.layout.dialog_scheme_alert, container, false);
        if (view != null) {
            EnterpriseAlertInfo alertInfo = data instanceof EnterpriseAlertInfo ? (EnterpriseAlertInfo) data : null;
            if (alertInfo != null) {
                String title = alertInfo.getTitle();
                // A null or whitespace-only title hides the title view instead of showing empty
                // text.
                if (title == null || StringsKt.isBlank(title)) {
                    AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
                    if (tvTitle != null) {
                        tvTitle.setVisibility(View.GONE);
                    }
                } else {
                    AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
                    if (tvTitle != null) {
                        tvTitle.setText(alertInfo.getTitle());
                    }
                }

                String content = alertInfo.getContent();
                if (content != null) {
                    // content不为空
                    ArrayList<RichText> richTexts = RichTextParser.parseRichTexts(content.replace("\\n", "\n"));
                    if (richTexts.size() > 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Content is set only when parsing gives at least one piece and
                        // appendToBuilder returns true; otherwise the layout's own text remains.
                        if (RichTextParser.appendToBuilder(mContext, builder, richTexts, null)) {
                            AppCompatTextView tvContent = view.findViewById(R.id.tvContent);
                            if (tvContent != null) {
                                tvContent.setText(builder);
                            }
                        }
                    }
                }

                AppCompatTextView tvConfirm = view.findViewById(R.id.tvButton);
                String btnContent = alertInfo.getBtn_content();
                if (btnContent == null || StringsKt.isBlank(btnContent)) {
                    // A null or blank label falls back to the str_i_see string resource.
                    tvConfirm.setText(MainApplication.getApplication().getString(R.string.str_i_see));
                } else {
                    tvConfirm.setText(alertInfo.getBtn_content());
                }
                if (tvConfirm != null) {
                    // The button only closes the dialog; no result is reported to the caller.
                    tvConfirm.setOnClickListener(this::dismissOnClick);
                }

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
        // Width is 75% of the first value from getScreenSize, truncated by the cast, e.g. 1080
        // gives 810.
        setWindowLayout((int) (ScreenUtils.getScreenSize(getContext())[0] * 0.75),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }


    /**
     * 构建方案
     *
     * @param data 方案
     * @return dialog
     */
    public static EnterpriseAlertDialog newInstance(EnterpriseAlertInfo data) {
        return factory.create(data);
    }

    /**
     * 方案对话框工厂
     */
    public static final class AlertDialogFactory {

        private AlertDialogFactory() {
        }

        /**
         * 构建对话框实例
         *
         * @param data 方案
         * @return 对话框
         */
        public EnterpriseAlertDialog create(EnterpriseAlertInfo data) {
            EnterpriseAlertDialog dialog = new EnterpriseAlertDialog();
            Bundle bundle = new Bundle();
            // The info travels as a Serializable in the arguments so the dialog can be rebuilt
            // from them.
            bundle.putSerializable("data", data);
            dialog.setArguments(bundle);
            return dialog;
        }

    }
}
