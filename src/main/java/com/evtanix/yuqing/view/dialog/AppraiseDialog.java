/*
 * Asks the user to rate the app, in one of three looks chosen by an integer "style" argument: 0,
 * 2, or a default look used for 1 and any other value. onCreate reads the style and the source
 * page from the arguments and logs a tracking event. createContentView then uses the stored style
 * to pick the background, the title and subtitle text and styling, and the button text. It also
 * wires both buttons and saves the current app version name to shared preferences. The back key
 * and outside touches are set not to close the dialog, so the user closes it through its buttons.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppraiseDialog extends BaseDialog {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Defaults to 1, the default look. onCreate replaces it from the arguments, and the switch in
     * createContentView reads it.
     */
    private int style = 1;
    /**
     * Only passed along to the tracking call in onCreate.
     */
    private String comeFrom;
    /**
     * This view and the four below are looked up once in createContentView. Each is null when no
     * inflater is given or the layout lacks the id.
     */
    private LinearLayout appraiseLayout;
    private AppCompatTextView titleView;
    private AppCompatTextView subTitleView;
    private AppCompatTextView nowButton;
    private AppCompatTextView refuseButton;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Shared by the style branches. It stays null when the title view is missing, and then the
        // bold setting is skipped.
        TextPaint paint = null;
        View view;
        if (inflater != null) {
            view = inflater.inflate(R.layout.dialog_appraise, container, false);
        } else {
            view = null;
        }

        this.appraiseLayout = view != null ? (LinearLayout) view.findViewById(R.id.dialog_appraise_layout) : null;
        this.titleView = view != null ? (AppCompatTextView) view.findViewById(R.id.tvAppraiseTitle) : null;
        this.subTitleView = view != null ? (AppCompatTextView) view.findViewById(R.id.tvAppraiseSubTitle) : null;
        this.nowButton = view != null ? (AppCompatTextView) view.findViewById(R.id.tvAppraiseNow) : null;
        this.refuseButton = view != null ? (AppCompatTextView) view.findViewById(R.id.tvAppraiseRefuse) : null;
        if (view != null) {
            AppCompatTextView textView;
            View plainView;
            // Java matches case labels regardless of their order, so style 1 and any unknown value
            // reach default even though it is written before case 2.
            switch (this.style) {
                case 0:
                    view.getRootView().setBackgroundResource(R.drawable.ic_appraise_poor);
                    textView = this.titleView;
                    if (textView != null) {
                        paint = textView.getPaint();
                    }

                    if (paint != null) {
                        paint.setFakeBoldText(false);
                    }

                    textView = this.titleView;
                    if (textView != null) {
                        // The poor and high styles use a plain dark title; the default style makes
                        // it bold and red instead.
                        textView.setTextColor(view.getResources().getColor(R.color.text_black_no_dark_D1000000));
                    }

                    textView = this.titleView;
                    if (textView != null) {
                        textView.setText(SpanUtils.highlightSpan(R.color.color_F0330D, this.getString(R.string.free_str), this.getString(R.string.str_appraise_title_b)));
                    }

                    textView = this.subTitleView;
                    if (textView != null) {
                        // The subtitle is 16sp here and 14sp in the default style.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    }

                    textView = this.subTitleView;
                    if (textView != null) {
                        textView.setText(this.getString(R.string.str_appraise_sub_title_b));
                    }

                    textView = this.subTitleView;
                    if (textView != null) {
                        textView.setTextColor(view.getResources().getColor(R.color.text_black_no_dark_D1000000));
                    }

                    // Same button text as the default style; only the high style uses a different
                    // label.
                    textView = this.nowButton;
                    if (textView != null) {
                        textView.setText(this.getString(R.string.str_appraise_btn_route));
                    }
                    break;
                default:
                    view.getRootView().setBackgroundResource(R.drawable.ic_appraise_free);
                    textView = this.titleView;
                    if (textView != null) {
                        paint = textView.getPaint();
                    }

                    if (paint != null) {
                        paint.setFakeBoldText(true);
                    }

                    textView = this.titleView;
                    if (textView != null) {
                        textView.setTextColor(view.getResources().getColor(R.color.color_F0330D));
                    }

                    textView = this.titleView;
                    if (textView != null) {
                        textView.setText(this.getString(R.string.str_appraise_title));
                    }

                    textView = this.subTitleView;
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    }

                    textView = this.subTitleView;
                    if (textView != null) {
                        textView.setText(this.getString(R.string.str_appraise_sub_title));
                    }

                    textView = this.nowButton;
                    if (textView != null) {
                        textView.setText(this.getString(R.string.str_appraise_btn_route));
                    }
                    // The default branch sits above case 2, so without this break it would fall
                    // through and overwrite everything with the high style.
                    break;
                case 2:
                    view.getRootView().setBackgroundResource(R.drawable.ic_appraise_high);
                    textView = this.titleView;
                    if (textView != null) {
                        paint = textView.getPaint();
                    }

                    if (paint != null) {
                        paint.setFakeBoldText(false);
                    }

                    textView = this.titleView;
                    if (textView != null) {
                        textView.setTextColor(view.getResources().getColor(R.color.text_black_no_dark_D1000000));
                    }

                    textView = this.titleView;
                    if (textView != null) {
                        textView.setText(
                                SpanUtils.highlightSpan(
                                        R.color.color_F0330D,
                                        this.getString(R.string.app_name),
                                        this.getString(R.string.str_appraise_sub_title_high)
                                )
                        );
                    }

                    // The high style hides the subtitle and shows a subtitle string inside the
                    // highlighted title instead. The variable is a plain View because only
                    // visibility changes.
                    plainView = this.subTitleView;
                    if (plainView != null) {
                        plainView.setVisibility(View.GONE);
                    }

                    textView = this.nowButton;
                    if (textView != null) {
                        textView.setText(this.getString(R.string.str_appraise_btn_route_high));
                    }
            }

            // Both listeners are attached after the switch, so every style gets the same click
            // behaviour.
            textView = this.nowButton;
            if (textView != null) {
                textView.setOnClickListener(clickedView -> onAppraiseNowClicked(this, clickedView));
            }

            textView = this.refuseButton;
            if (textView != null) {
                textView.setOnClickListener(clickedView -> onRefuseClicked(this, clickedView));
            }

            // Records the version name the dialog was shown under, which
            // AppraisePopHelper.hasShownAppraiseThisVersion compares.
            SpUtils.putString(
                    "yq_pop_back_info",
                    "appraiseDialog",
                    ScreenUtils.getAppVersionName(MainApplication.getApplication())
            );
        }

        // Both window settings below are skipped if getDialog returns null at this point.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(AppraiseDialog::blockBackKey);
        }

        dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Falls back to 1 when there are no arguments or no "style" key.
        this.style = arguments != null ? arguments.getInt("style", 1) : 1;
        arguments = this.getArguments();
        this.comeFrom = arguments != null ? arguments.getString("comefrom") : null;
        // Styles 0 and 1 log the free event and style 2 logs the high event. Any other value logs
        // nothing, even though it still shows the default look.
        switch (this.style) {
            case 0:
            case 1:
                EventTracker.trackClickFrom(TrackingKeys.KC_DA_ASO_FREE_HAOPING_LOG, this.comeFrom);
                break;
            case 2:
                EventTracker.trackClickFrom(TrackingKeys.KC_DA_ASO_HIGH_HAOPING_LOG, this.comeFrom);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both dimensions wrap their content, and the window is centered.
        this.setWindowLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    // Consumes the back key so the dialog cannot be closed with it.
    private static final boolean blockBackKey(DialogInterface it, int keyCode, KeyEvent event) {
        // The method returns true for both the down and up events, and
        // every other key passes through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Does nothing, and leaves the dialog open, unless RateLimiter.tryPass() lets this click
     * through. When it does, the store opens only if the context is set, and the dialog is
     * dismissed either way.
     */
    private static final void onAppraiseNowClicked(AppraiseDialog self, View it) {
        if (RateLimiter.tryPass()) {
            Context context = self.context;
            if (context != null) {
                AppNavigator.openAppStore(context);
            }

            Dialog dialog = self.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Just dismisses; no event is logged for a refusal.
     */
    private static final void onRefuseClicked(AppraiseDialog self, View it) {
        Dialog dialog = self.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Builds dialogs with the style and source page already in their arguments.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * style is stored under "style" and fromPage under "comefrom", the same keys onCreate
         * reads.
         */
        public final com.evtanix.yuqing.view.dialog.AppraiseDialog create(int style, String fromPage) {
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            bundle.putString("comefrom", fromPage);
            com.evtanix.yuqing.view.dialog.AppraiseDialog dialog = new com.evtanix.yuqing.view.dialog.AppraiseDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
