/*
 * Shows a full-screen drop-down popup that lists enterprise introduction entries, each inflated at
 * construction time as a title and rich-text detail row in the content layout. toggle either shows
 * the popup below an anchor and slides the card down from above while fading the root in, or
 * closes it. The overridden dismiss removes the window only after a slide-up animation ends, and
 * the dismissing flag makes dismiss calls made during that animation return early. Both animations
 * are posted to the card view rather than run inside the calling method.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.richtext.RichTextParser;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import java.util.ArrayList;

public class EnterpriseIntroPopup extends PopupWindow {
    private Activity activity;
    private ArrayList<EnterpriseBasicInfo.EnterpriseIntro> intros;
    private String subtitle = "";
    private View rootView;
    private ConstraintLayout cardLayout;
    private LinearLayout contentLayout;
    /**
     * Set true when the close animation starts and false when it ends; dismiss returns at once
     * while it is true.
     */
    private boolean dismissing = false;

    public EnterpriseIntroPopup(Activity context, ArrayList<EnterpriseBasicInfo.EnterpriseIntro> intros, String subtitle) {
        super(context);
        this.activity = context;

        this.intros = intros;
        this.subtitle = subtitle;
        initViews();
    }

    /**
     * Posting defers the animation until after the current call, such as the show call, has
     * returned; if the card were still unmeasured, getMeasuredHeight would give 0 and the slide
     * would cover no distance.
     */
    private void postAnimation(boolean visible, View root, View target,
            DismissCallback callback) {
        target.post(() -> {
            runAnimation(target, visible, root, callback);
        });
    }

    /**
     * The animator's start and end events are forwarded to these hooks; dismiss uses them to
     * manage the dismissing flag and to remove the window.
     */
    interface DismissCallback {

        void onStart();

        void onEnd();
    }

    /**
     * Goes straight to PopupWindow's own dismiss, skipping the animated override; this is what
     * finally removes the window after the close animation.
     */
    private void dismissWindow() {
        super.dismiss();
    }

    private void addIntroViews() {
        // With no entries the content layout stays empty.
        if (CommonUtils2.isEmptyCollection(intros)) {
            return;
        }
        for (int i = 0; i < intros.size(); i++) {
            EnterpriseBasicInfo.EnterpriseIntro intro = intros.get(i);
            // Null entries are skipped, so the number of rows can be smaller than intros.size().
            if (intro == null) {
                continue;
            }
            // The row is inflated against contentLayout without attaching, so it gets that
            // parent's layout params; it is added explicitly further down.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_enterprise_info, contentLayout, false);
            TextView tvTitle = itemView.findViewById(R.id.tvTitile);
            tvTitle.setText(intro.introduction_title);
            TextView tvDetail = itemView.findViewById(R.id.tvDetail);
            if (!CommonUtils2.isEmptyString(intro.introduction_content)) {
                // Full-width spaces are removed and a line break goes after each full stop, for
                // example "A。B。" becomes "A。\nB。\n".
                String s = intro.introduction_content.replaceAll("　", "");
                s = s.replaceAll("。", "。\n");
                ArrayList rs = RichTextParser.parseRichTexts(s);
                if (rs.size() > 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    boolean change = RichTextParser.appendToBuilder(activity, builder, rs, href -> {
                        openLink(href);
                    });
                    // The detail text is replaced only when appendToBuilder reports a change;
                    // otherwise tvDetail keeps whatever the row layout gave it.
                    if (change) {
                        tvDetail.setText(builder);
                        // Without LinkMovementMethod the clickable spans would not receive taps,
                        // so openLink would never run.
                        tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
            contentLayout.addView(itemView);
        }

    }

    private void initViews() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_enterprise_info, null);
        rootView.findViewById(R.id.btootmView).setOnClickListener(v -> onCloseClick(v));
        cardLayout = (ConstraintLayout) rootView.findViewById(R.id.cl);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
        setContentView(rootView);
        // A background drawable, here fully transparent, lets outside touches close the popup, and
        // that close goes through the animated dismiss.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        addIntroViews();
    }

    /**
     * Moves target's y between -height and 0 over 350 ms while root alpha follows 1 - |y| /
     * height. For height 400 and y = -100, alpha is 0.75. Opening goes from -height to 0 (alpha 0
     * to 1), and closing goes from 0 to -height. A height of 0 keeps alpha at 1.
     */
    private void runAnimation(View target, boolean visible, View frame,
            DismissCallback callback) {
        int height = target.getMeasuredHeight();
        final ValueAnimator animator = ValueAnimator
                .ofFloat(visible ? -height : 0, visible ? 0 : -height);
        animator.setDuration(350);
        animator.setRepeatCount(0);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            target.setY(value);
            frame.setAlpha(height > 0 ? 1 - Math.abs(value) / height : 1f);
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        animator.start();
    }

    private void openLink(String url) {
        AppNavigator.openLink(activity, url);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        postAnimation(false, rootView, cardLayout, new DismissCallback() {
            @Override
            public void onStart() {
                dismissing = true;
            }

            @Override
            public void onEnd() {
                dismissing = false;
                dismissWindow();
            }
        });
    }

    /**
     * The y offset only reaches the window on API levels up to N; above that, showAsDropDown
     * ignores it.
     */
    public void toggle(View anchor, int x, int y) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, x, y);
            postAnimation(true, rootView, cardLayout, null);
        }
    }

    @Override
    public void showAsDropDown(View view, int x, int y) {
        // Above API 24, the height is set to the display height minus the anchor's global top
        // minus the status bar height. For example, 2000 - 300 - 60 gives 1640. The offset is then
        // forced to 0. Otherwise the MATCH_PARENT height from initViews and the caller's y are
        // kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // Fill the space between the anchor's top and the bottom of the screen
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h =
                    ScreenUtils.getDisplaySize(activity).y - rect.top - SystemBarUtils.getStatusBarHeight(activity);
            setHeight(h);
            super.showAsDropDown(view, x, 0);
        } else {
            super.showAsDropDown(view, x, y);
        }
    }
}
