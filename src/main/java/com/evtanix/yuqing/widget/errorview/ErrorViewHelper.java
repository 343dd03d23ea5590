/*
 * Builds the empty-state and error views shown in place of content. Callers pass a type code to
 * create or to the default-argument bridge create$default, and the call reaches one lazily created
 * ErrorViewInflater. Its switch picks an ErrorViewData holding an image, title, description,
 * button text and an optional action that wraps the caller's retryAction. inflate then binds that
 * data into an ErrorViewBinding, hides blank texts, and wires both the button and the icon to the
 * same action. buildCopyHint supplies the tappable copy-the-url description for the codes that
 * show one.
 */
package com.evtanix.yuqing.widget.errorview;

import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.ErrorViewBinding;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ErrorViewHelper {

    /**
     * Holder through which the static entry points reach the shared inflater; the private
     * constructor keeps it the single instance.
     */
    public static final ErrorViewHelper INSTANCE = new ErrorViewHelper();
    /**
     * Created by InflaterProvider on the first getInflater call and reused afterwards; the
     * LazyKt.lazy overload without a mode guards that first initialisation with a lock, so
     * concurrent first calls still get one inflater.
     */
    private static final Lazy<ErrorViewInflater> inflaterDelegate = LazyKt.lazy(InflaterProvider.INSTANCE);

    private ErrorViewHelper() {
    }

    /**
     * Builds the hint offering to copy the url so it can be opened in a browser.
     */
    public static final CharSequence buildCopyHint(final String url) {
        // A null or blank url yields an empty string, which inflate treats as blank and hides the
        // description, so codes 1 and 33 then show only the title and image.
        if (url == null || StringsKt.isBlank(url)) {
            return "";
        }
        // Local class that captures url, so each hint copies exactly the url it was built for.
        final class CopyUrlAction extends Lambda<Unit> implements Function0<Unit> {
            CopyUrlAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                invokeVoid();
                return Unit.INSTANCE;
            }

            public final void invokeVoid() {
                CommonUtils2.copyToClipboard(url);
            }
        }
        // "您可以 复制 网址，在浏览器打开" and the url; the red " 复制 " copies the url when tapped.
        SpannableStringBuilder text = new SpannableStringBuilder("\u60a8\u53ef\u4ee5");
        // start is the prefix length (3 chars); after the 4-char append the span covers [3, 7),
        // the spaced segment only.
        int start = text.length();
        text.append(" \u590d\u5236 ");
        final CopyUrlAction copy = new CopyUrlAction();
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                copy.invoke();
            }

            // Replaces the default link colour and underline that ClickableSpan would otherwise
            // draw.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F0330D"));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended after setSpan; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text
        // added at its end, so this sentence and the url after the newline stay plain.
        text.append("\u7f51\u5740\uff0c\u5728\u6d4f\u89c8\u5668\u6253\u5f00\n").append(url);
        return text;
    }

    /**
     * Kotlin default-argument bridge: bit i of the mask marks parameter i as omitted, so 4 resets
     * url to an empty string, 8 sets parent to null and 16 sets retryAction to null; context and
     * type have no default. Example: mask 24 keeps url but drops parent and retryAction.
     */
    public static View create$default(Context context,
                                      int type,
                                      String url,
                                      ViewGroup parent,
                                      Function0 function0,
                                      int i,
                                      Object obj) {
        if ((i & 4) != 0) {
            url = "";
        }
        if ((i & 8) != 0) {
            parent = null;
        }
        if ((i & 16) != 0) {
            function0 = null;
        }
        return create(context, type, url, parent, function0);
    }

    /**
     * Delegates to the shared inflater; url is read only by the codes that build a copy hint, and
     * retryAction only by codes whose data carries an action.
     */
    public static final View create(Context context,
                                    int type,
                                    String url,
                                    ViewGroup parent,
                                    Function0<Unit> retryAction) {
        return ErrorViewHelper.INSTANCE.getInflater().create(context, type, url, parent, retryAction);
    }

    /**
     * The first call runs InflaterProvider; later calls return the cached inflater.
     */
    private final ErrorViewInflater getInflater() {
        return inflaterDelegate.getValue();
    }

    public static final class ErrorViewInflater {

        /**
         * Button listener; runs the same btnAction that the icon listener runs, skipping a null
         * one.
         */
        private static void onButtonClick(ErrorViewData errorViewData, View view) {
            Function0<Unit> action = errorViewData.getBtnAction();
            if (action != null) {
                action.invoke();
            }
        }

        /**
         * Maps a type code to its ErrorViewData and inflates it; codes not listed fall to the
         * default branch, which shows a back button.
         */
        public final View create(Context context,
                                 int type,
                                 String url,
                                 ViewGroup parent,
                                 Function0<Unit> retryAction) {
            ErrorViewData data;
            // Codes 17, 18 and 19 pass a blank button text yet keep an action, so that action is
            // reachable only by tapping the icon. Codes built with mask 16 (20, 21, 22, 33 and 1)
            // have no action, so tapping the icon does nothing.
            switch (type) {
                case 16:
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_no_data), "", ResourceUtils.getString(R.string.click_to_retry), new NoDataRetryAction(retryAction));
                    break;
                case 17:
                    data = new ErrorViewData(R.drawable.img_no_search_result, ResourceUtils.getString(R.string.load_no_result), "", "", new NoSearchRetryAction(retryAction));
                    break;
                case 18:
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_no_data), "", "", new NoDataAction(retryAction));
                    break;
                case 19:
                    data = new ErrorViewData(R.drawable.img_no_search_result, ResourceUtils.getString(R.string.load_no_map_app), "", "", new MapAppAction(retryAction));
                    break;
                case 20:
                    // The 16 bit forces btnAction to null while bit 4 stays clear, so the given
                    // description is kept.
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_no_data_group), ResourceUtils.getString(R.string.load_no_data_group_desc), "", null, 16, null);
                    break;
                case 21:
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_no_data_member), "", "", null, 16, null);
                    break;
                case 22:
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_no_data_batch), "", "", null, 16, null);
                    break;
                case 48:
                    data = new ErrorViewData(R.drawable.img_no_login, ResourceUtils.getString(R.string.load_need_login), "", ResourceUtils.getString(R.string.click_to_login), new LoginAction(retryAction));
                    break;
                case 32:
                    data = new ErrorViewData(R.drawable.img_no_network, ResourceUtils.getString(R.string.load_from_web_error), "", ResourceUtils.getString(R.string.click_to_retry), new NetworkRetryAction(retryAction));
                    break;
                case 33:
                    // Like code 1 below, shows the copy hint built from url as the description,
                    // with no button.
                    data = new ErrorViewData(R.drawable.img_no_network, ResourceUtils.getString(R.string.load_from_web_error), ErrorViewHelper.buildCopyHint(url), "", null, 16, null);
                    break;
                case 0:
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_error), "", ResourceUtils.getString(R.string.click_to_retry), new RetryClickAction(retryAction));
                    break;
                case 1:
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_error), ErrorViewHelper.buildCopyHint(url), "", null, 16, null);
                    break;
                default:
                    // BackAction gets context so that, without a retryAction, tapping finishes the
                    // hosting Activity.
                    data = new ErrorViewData(R.drawable.img_no_data, ResourceUtils.getString(R.string.load_error), "", ResourceUtils.getString(R.string.back), new BackAction(retryAction, context));
                    break;
            }
            return inflate(context, data, parent);
        }

        /**
         * Inflates without attaching: parent, which may be null, only supplies layout parameters,
         * so the caller must add the returned root itself.
         */
        public final View inflate(Context context,
                                  final ErrorViewData errorViewData,
                                  ViewGroup parent) {
            ErrorViewBinding binding = ErrorViewBinding.inflate(LayoutInflater.from(context), parent, false);
            binding.errorIcon.setImageResource(errorViewData.getErrorImg());
            AppCompatImageView appCompatImageView = binding.errorIcon;
            // The icon listener runs btnAction whether or not the button is visible.
            SafeClickUtil.setSafeClickListener(appCompatImageView, new ImageClickListener(errorViewData));
            if (StringsKt.isBlank(errorViewData.getTitle())) {
                // GONE, so a blank field takes no space in the layout.
                binding.errorTitleText.setVisibility(View.GONE);
            } else {
                binding.errorTitleText.setText(errorViewData.getTitle());
            }
            if (StringsKt.isBlank(errorViewData.getDesc())) {
                binding.errorDescText.setVisibility(View.GONE);
            } else {
                // LinkMovementMethod is what makes a ClickableSpan in the text, such as the copy
                // hint's, react to taps; without it the span only draws.
                binding.errorDescText.setMovementMethod(LinkMovementMethod.getInstance());
                binding.errorDescText.setText(errorViewData.getDesc());
            }
            // A blank btnText hides the button and leaves it without a listener, even if btnAction
            // is set.
            if (StringsKt.isBlank(errorViewData.getBtnText())) {
                binding.errorButton.setVisibility(View.GONE);
            } else {
                binding.errorButton.setText(errorViewData.getBtnText());
                binding.errorButton.setOnClickListener(view -> onButtonClick(errorViewData, view));
            }
            ConstraintLayout constraintLayout = binding.getRoot();
            return constraintLayout;
        }
    }

    /**
     * Immutable description of one error view; equals, hashCode and toString compare and print all
     * five fields the way a Kotlin data class does.
     */
    public static final class ErrorViewData {
        private final int errorImg;
        private final String title;
        private final CharSequence desc;
        private final String btnText;
        private final Function0<Unit> btnAction;

        public ErrorViewData(@DrawableRes int errorImg,
                             String title,
                             CharSequence desc,
                             String btnText,
                             Function0<Unit> btnAction) {
            this.errorImg = errorImg;
            this.title = title;
            this.desc = desc;
            this.btnText = btnText;
            this.btnAction = btnAction;
        }

        /**
         * Default-argument constructor: mask bit 4 replaces desc with an empty string and bit 0x10
         * replaces btnAction with null. Example: mask 16 with a non-null desc keeps desc and drops
         * the action.
         */
        public ErrorViewData(int errorImg,
                             String title,
                             CharSequence desc,
                             String btnText,
                             Function0 btnAction,
                             int mask,
                             DefaultConstructorMarker marker) {
            this(errorImg, title, (mask & 4) != 0 ? "" : desc, btnText, (mask & 0x10) != 0 ? null : btnAction);
        }

        public final Function0<Unit> getBtnAction() {
            return this.btnAction;
        }

        public final String getBtnText() {
            return this.btnText;
        }

        public final CharSequence getDesc() {
            return this.desc;
        }

        public final int getErrorImg() {
            return this.errorImg;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ErrorViewData)) {
                return false;
            }
            ErrorViewData other = (ErrorViewData) object;
            if (this.errorImg != other.errorImg) {
                return false;
            }
            // Intrinsics.areEqual is a null-safe equals, so two null fields compare equal.
            if (!Intrinsics.areEqual(this.title, other.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.desc, other.desc)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.btnText, other.btnText)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.btnAction, other.btnAction)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each field is folded in with the usual 31 multiplier, covering the same fields that
            // equals compares; a null btnAction contributes 0.
            int result = (((this.errorImg * 31 + this.title.hashCode()) * 31 + this.desc.hashCode()) * 31 + this.btnText.hashCode()) * 31;
            Function0<Unit> action = this.btnAction;
            return result + (action == null ? 0 : action.hashCode());
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ErrorViewData(errorImg=");
            stringBuilder.append(this.errorImg);
            stringBuilder.append(", title=");
            stringBuilder.append(this.title);
            stringBuilder.append(", desc=");
            stringBuilder.append(this.desc);
            stringBuilder.append(", btnText=");
            stringBuilder.append(this.btnText);
            stringBuilder.append(", btnAction=");
            stringBuilder.append(this.btnAction);
            stringBuilder.append(')');
            return stringBuilder.toString();
        }
    }
}
