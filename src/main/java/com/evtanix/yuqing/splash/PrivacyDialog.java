/*
 * Shows the app's privacy text in a dialog, turns the bracketed policy and agreement titles into
 * colored links, and forwards link taps and the two buttons to a PrivacyListener. The constructor
 * runs adjustWidth, bindViews and fillPrivacyText in that order, and that order is needed because
 * the text goes into the view that bindViews looks up. The listener is read only at click time, so
 * setListener may be called after construction; until it is set, every tap is ignored.
 */
package com.evtanix.yuqing.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ResourceUtils;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private String privacyText = "《隐私政策》";
    private String agreementText = "《用户协议》";
    /**
     * Length of each bracketed title: 《, four characters and 》 make 6, so a span from index i to i
     * + 6 covers the whole title in either string.
     */
    private int linkLength = 6;

    private TextView contentView;
    private View disagreeButton;
    private View agreeButton;
    private Context context;
    private PrivacyListener listener;


    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_privacy);
        this.context = context;
        adjustWidth();
        bindViews();
        fillPrivacyText();
    }

    private void fillPrivacyText() {
        // Stays empty if the resource lookup throws, and the isEmpty check then leaves the content
        // view untouched.
        String privacy = "";
        try {
            privacy = context.getResources().getString(R.string.app_privacy);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(privacy)) {
            return;
        }
        // indexOf finds only the first occurrence; -1 means the title is absent, and no link is
        // added for it.
        int privacyIndex = privacy.indexOf(privacyText);
        int argreementIndex = privacy.indexOf(agreementText);
        SpannableString spannableString = new SpannableString(privacy);

        if (privacyIndex >= 0) {
            // Example: if the policy title starts at index 10, the span covers 10 to 16, exclusive
            // at both ends so it does not grow when text is inserted at its edges; the URL is
            // fetched when the link is tapped, not when the span is built.
            spannableString.setSpan(new ColoredClickableSpan(context, ResourceUtils.getColor(R.color.color_F0330D, context)) {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onLinkClicked(RequestApi.getInstance().getRulesPageUrl(), "隐私政策");
                    }
                }
            }, privacyIndex, linkLength + privacyIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (argreementIndex >= 0) {
            spannableString.setSpan(new ColoredClickableSpan(context, ResourceUtils.getColor(R.color.color_F0330D, context)) {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onLinkClicked(RequestApi.getInstance().getHelpPageUrl(), "用户协议");
                    }
                }
            }, argreementIndex, linkLength + argreementIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps on the text to the spans' onClick; the
        // transparent highlight hides the colored background normally shown on a tapped link.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHintTextColor(Color.TRANSPARENT);
        contentView.setHighlightColor(Color.TRANSPARENT);

        //设置内容
        contentView.setText(spannableString);
    }

    private void bindViews() {
        contentView = findViewById(R.id.tv_privacy_content);
        disagreeButton = findViewById(R.id.btn_dis_agree);
        disagreeButton.setOnClickListener(this);
        agreeButton = findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
    }

    private void adjustWidth() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int[] screenSize = ScreenUtils.getScreenSize(context);
        // The width is the screen width minus 96dp, e.g. a 1080px-wide screen where 96dp is 288px
        // gives 792px; the height follows the content.
        params.width = screenSize[0] - ScreenUtils.dp2px(context, 96);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by view id; a click from any other view does nothing.
        int id = v.getId();
        if (id == R.id.btn_agree) {
            if (listener != null) {
                listener.onAgreed();
            }
        } else if (id == R.id.btn_dis_agree) {
            if (listener != null) {
                listener.onDisagreed();
            }
        }

    }

    public interface PrivacyListener {


        /**
         * 点击链接(跳转网页)
         *
         * @param url
         */
        void onLinkClicked(String url, String title);

        /**
         * 同意
         */
        void onAgreed();


        /**
         * 不同意
         */
        void onDisagreed();


    }
}
