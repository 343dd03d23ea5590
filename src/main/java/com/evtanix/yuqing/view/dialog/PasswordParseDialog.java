/*
 * Shows a centered card built from a PasswordParseDTO, with a title, subtitle, logo and one action
 * button. The factory stores the DTO in the fragment arguments, and onCreate reads it back into
 * passwordData. createContentView binds the views and listeners, then onContentViewCreated fills
 * text and image from passwordData, so it depends on onCreate having run first. Pressing the
 * button opens the DTO's scheme URL and tracks a click, while the close icon and the back key
 * track a close; both buttons dismiss the card.
 */
package com.evtanix.yuqing.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.PasswordParseDTO;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 口令卡片
 */
public final class PasswordParseDialog extends BaseDialog {
    private TextView titleView;
    private TextView subtitleView;
    private Button moreButton;
    private AppCompatImageView logoView;
    /**
     * Read from the "passwordData" argument in onCreate; while it is null the views keep their
     * layout defaults and both tracking methods return without doing anything.
     */
    private PasswordParseDTO passwordData;
    /**
     * Invoked from onDismiss when set, so it runs for every way the card is dismissed.
     */
    private DialogCallback dismissCallback;

    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * Passing the DTO through arguments rather than a field lets the fragment framework
         * restore it when the dialog is recreated.
         */
        public final PasswordParseDialog create(PasswordParseDTO data) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("passwordData", data);
            PasswordParseDialog dialog = new PasswordParseDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    public static final PasswordParseDialog newInstance(PasswordParseDTO data) {
        return factory.create(data);
    }

    @Override
    public void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        PasswordParseDTO data = passwordData;
        if (data != null) {
            if (titleView != null) {
                // A blank title becomes an empty string, so once data exists the layout's
                // placeholder text is always replaced.
                titleView.setText(CommonUtils2.isBlank(data.getTitle()) ? "" : data.getTitle());
            }
            if (subtitleView != null) {
                subtitleView.setText(CommonUtils2.isBlank(data.getSubtitle()) ? "" : data.getSubtitle());
            }
            if (logoView != null) {
                ImageLoader.loadRoundedWithOptionsDefaults(logoView, R.drawable.ic_dialog_sdk_enterprise_logo, data.getIcon(),
                        0.0F, 0.0F, 0, 56, null);
            }
            if (moreButton != null) {
                // A blank button title falls back to the localized details string instead of
                // leaving the button empty.
                moreButton.setText(CommonUtils2.isBlank(data.getButton_title()) ?
                        context.getString(R.string.str_get_details) : data.getButton_title());
            }
        }
    }

    @Override
    public View createContentView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null inflater yields a null view, and then no view fields or click listeners are set.
        View view = inflater == null ? null : inflater.inflate(R.layout.dialog_mainpage_password_parse, container, false);
        if (view != null) {
            titleView = view.findViewById(R.id.tvName);
            subtitleView = view.findViewById(R.id.tvtips);
            moreButton = view.findViewById(R.id.btnClickMore);
            logoView = view.findViewById(R.id.ivLogo);
            if (moreButton != null) {
                SafeClickUtil.setSafeClickListener(moreButton, v -> {
                    reportClick();
                    PasswordParseDialog.this.dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                });
            }
            view.<androidx.appcompat.widget.AppCompatImageView>findViewById(R.id.ivClose).setOnClickListener(v -> {
                PasswordParseDialog.this.reportClose();
                PasswordParseDialog.this.dismissAllowingStateLoss();
                });
        }
        if (getDialog() != null) {
            // Only ACTION_UP is tracked, so one back press (a down and an up event) records a
            // single close; returning false leaves the key unconsumed so the dialog still handles
            // back as usual.
            getDialog().setOnKeyListener((dialogX, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    reportClose();
                }
                return false;
            });
        }
        if (getDialog() != null) {
            // Outside taps cannot dismiss the card, so it closes only through the button, the
            // close icon or back, each of which calls a tracking method.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // passwordData stays null when arguments are missing, which turns binding and tracking
            // into no-ops.
            passwordData = args.getParcelable("passwordData");
        }
    }

    private void reportClick() {
        PasswordParseDTO data = passwordData;
        if (data == null) {
            return;
        }
        // Navigation is skipped for a blank scheme URL, but the click is still tracked.
        if (!CommonUtils2.isBlank(data.getScheme_url())) {
            AppNavigator.openScheme(context, data.getScheme_url());
        }

        String eventId = TrackingKeys.UNIVERSAL_POPUP_TRIGGER;
        // Both tracking methods send the same event id and differ only in the "type" value;
        // "content" is added only when the DTO's source is non-null, and the LinkedHashMap keeps
        // "type" first.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", "点击");
        if (data.getFrom() != null) {
            map.put("content", data.getFrom());
        }
        EventTracker.trackClickRaw(eventId, map);
    }

    private void reportClose() {
        PasswordParseDTO data = passwordData;
        if (data == null) {
            return;
        }
        String eventId = TrackingKeys.UNIVERSAL_POPUP_TRIGGER;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", "关闭");
        if (data.getFrom() != null) {
            map.put("content", data.getFrom());
        }
        EventTracker.trackClickRaw(eventId, map);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int[] screenSize = ScreenUtils.getScreenSize(getContext());
        // The card is 74% of the screen width; for example, a 1080 px wide screen gives (int)(1080
        // × 0.74) = 799 px, with height wrapping the content.
        int realWidth = (int) (screenSize[0] * 0.74);
        int realHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        setWindowLayout(realWidth, realHeight, gravity, R.style.alert_dialog_animation);
    }
}
