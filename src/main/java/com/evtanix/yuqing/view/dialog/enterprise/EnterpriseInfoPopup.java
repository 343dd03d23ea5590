/*
 * Shows a full-width panel of enterprise introduction sections that slides down from above the
 * content and slides back up before it closes. Each intro item becomes a title and rich-text row
 * whose links open schemes. Showing and hiding both run the same slide animation, posted to the
 * sliding view. Dismissal goes through an animation and only then calls the real PopupWindow
 * dismissal. A flag blocks repeated dismiss calls while the slide-out is running.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.richtext.RichTextParser;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import java.util.ArrayList;

public class EnterpriseInfoPopup extends PopupWindow {
    private Activity activity;
    private ArrayList<EnterpriseBasicInfo.EnterpriseIntro> introList;
    private View rootView;
    private LinearLayout contentLayout;
    private String title = "";
    private ConstraintLayout rootLayout;
    /**
     * Set when the slide-out animation starts and cleared just before the real dismissal, so taps
     * during the animation are ignored.
     */
    private boolean dismissing = false;

    public EnterpriseInfoPopup(Activity activity, ArrayList<EnterpriseBasicInfo.EnterpriseIntro> introList, String title) {
        super(activity);
        this.activity = activity;
        this.introList = introList;
        this.title = title;
        initView();
    }

    /**
     * Posts the animation so it runs after layout, when the sliding view's measured height is
     * known. Run at once, the height could be 0 and nothing would move.
     */
    private void animateSlide(final boolean show, final View view, final View slideView, AnimationCallback callback) {
        slideView.post(new Runnable() {
            @Override
            public void run() {
                runSlideAnimation(slideView, show, view, callback);
            }
        });
    }

    /**
     * Calls PopupWindow's own dismissal, bypassing the animated override below.
     */
    private void dismissImmediately() {
        super.dismiss();
    }

    /**
     * Adds one row per non-null intro, even when its content is empty. The content has ideographic
     * spaces removed and a line break added after every Chinese full stop. It is then parsed as
     * rich text, with links routed to openScheme. If parsing yields nothing or building the spans
     * fails, the detail view keeps its layout default.
     */
    private void initData() {
        if (!CommonUtils2.isEmptyList(introList)) {
            for (int i = 0; i < introList.size(); i++) {
                EnterpriseBasicInfo.EnterpriseIntro bean = introList.get(i);
                if (bean == null) {
                    continue;
                }
                View contentTimeLineView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_enterprise_info, contentLayout, false);
                final TextView tvTitile = (TextView) contentTimeLineView.findViewById(R.id.tvTitile);
                tvTitile.setText(bean.introduction_title);

                TextView tvDetail = (TextView) contentTimeLineView.findViewById(R.id.tvDetail);
                if (!CommonUtils2.isEmptyText(bean.introduction_content)) {
                    ArrayList objects = RichTextParser.parse(bean.introduction_content.replaceAll("\u3000", "").replaceAll("。", "。\n"));
                    if (objects.size() > 0) {
                        SpannableStringBuilder planTaskStringBuilder = new SpannableStringBuilder();
                        if (RichTextParser.appendToBuilder(activity, planTaskStringBuilder, objects, s -> openScheme(s))) {
                            tvDetail.setText(planTaskStringBuilder);
                            // The link movement method is needed for clickable spans in the detail
                            // text to receive taps.
                            tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
                contentLayout.addView(contentTimeLineView);
            }
        }
    }

    /**
     * The popup fills its parent, and the bottom view acts as a close button. initData must run
     * after contentLayout is looked up, because rows are added to it.
     */
    private void initView() {
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_enterprise_info, null);
        rootView.findViewById(R.id.btootmView).setOnClickListener(view -> onCloseClick(view));
        rootLayout = rootView.findViewById(R.id.cl);
        contentLayout = rootView.findViewById(R.id.llContent);
        setContentView(rootView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        initData();
    }

    /**
     * Showing moves the view's Y from minus its measured height to 0; hiding moves it the other
     * way, over 350 ms. The fade view's alpha is 1 minus the absolute Y divided by the measured
     * height. For example, with a height of 350, Y = -175 gives alpha 0.5 and Y = 0 gives 1.
     */
    private void runSlideAnimation(final View view, boolean show, final View fadeView, final AnimationCallback animationCallback) {
        int measuredHeight = view.getMeasuredHeight();
        float[] values = new float[2];
        values[0] = show ? -measuredHeight : 0.0f;
        values[1] = show ? 0.0f : -measuredHeight;
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(350L);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                view.setY(floatValue);
                fadeView.setAlpha(show ? valueAnimator.getAnimatedFraction() : 1.0f - valueAnimator.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd2();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationCallback != null) {
                    animationCallback.onAnimationStart2();
                }
            }
        });
        animator.start();
    }

    private void openScheme(String scheme) {
        AppNavigator.jump(activity, scheme);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The first call starts the slide-out. Later calls return early once the animation has started
     * and set the flag, until it ends and the popup is really dismissed.
     */
    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        animateSlide(false, rootView, rootLayout, new AnimationCallback() {
            @Override
            public void onAnimationEnd2() {
                dismissing = false;
                dismissImmediately();
            }

            @Override
            public void onAnimationStart2() {
                dismissing = true;
            }
        });
    }

    /**
     * When hidden, it shows the popup first so the views are attached, then slides the content in.
     * When showing, it starts the animated dismissal instead.
     */
    public void toggle(View view, int xOffset, int yOffset) {
        if (!isShowing()) {
            showAsDropDown(view, xOffset, yOffset);
            animateSlide(true, rootView, rootLayout, null);
            return;
        }
        dismiss();
    }

    /**
     * Up to API 24 the default drop-down with the full match-parent height is used. On newer
     * versions the height is set to the screen height minus the anchor's top and the status bar,
     * and the y offset is dropped. For example, a 2000 px screen, an anchor top at 300 and an 80
     * px status bar give 1620.
     */
    @Override
    public void showAsDropDown(View view, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            super.showAsDropDown(view, xOffset, yOffset);
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        setHeight((ScreenUtils.getDisplaySize(activity).y - rect.top) - SystemBarUtils.getStatusBarHeight(activity));
        super.showAsDropDown(view, xOffset, 0);
    }

    /**
     * Lets dismiss learn when the slide-out starts and ends so it can manage the dismissing flag.
     */
    interface AnimationCallback {
        void onAnimationEnd2();

        void onAnimationStart2();
    }
}
