/*
 * Shows a blocking notice that the privacy policy, the user agreement, or both have changed, and
 * records the user's acceptance with the server. A caller builds it through Companion.newInstance,
 * which stores the agreement types and the update time in seconds as arguments. The title and
 * message are built from those arguments when the view is created. The dialog cannot be cancelled,
 * and its confirm button stays disabled during a two-second countdown. Confirming sends the types
 * through RequestApi and dismisses only on success, while the submitting flag blocks repeat taps
 * until a request fails.
 */
package com.evtanix.yuqing.view.dialog.privacy;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.SpanUtils2;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public final class AgreementUpdateDialog extends BaseDialog {

    public static final Factory Companion = new Factory();

    private AppCompatTextView confirmButton;
    private CountDownTimer countdownTimer;
    /**
     * Written only by updateConfirmState. It stays false until the countdown finishes and is
     * checked on every confirm tap.
     */
    private boolean confirmEnabled;
    /**
     * True while a confirmation request is pending. Only onFailure resets it, because success
     * dismisses the dialog.
     */
    private boolean submitting;

    public AgreementUpdateDialog() {
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement_update, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCanceledOnTouchOutside(false) in onCreateDialog, this leaves a
        // successful confirmation as the only path in this class that closes the dialog.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        if (view == null) {
            return;
        }
        AppCompatTextView titleView = view.findViewById(R.id.tvAgreementUpdateTitle);
        titleView.setText(buildTitle());

        AppCompatTextView messageView = view.findViewById(R.id.tvAgreementUpdateMessage);
        // A transparent highlight color keeps tapped link spans from being tinted.
        // LinkMovementMethod is what lets the clickable spans receive taps.
        messageView.setHighlightColor(Color.TRANSPARENT);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(buildMessage());

        AppCompatTextView confirmView = view.findViewById(R.id.tvAgreementUpdateConfirm);
        confirmView.setOnClickListener(v -> onConfirmClick());
        // The button is stored before startCountdown so the first updateConfirmState call can
        // already show the countdown text.
        confirmButton = confirmView;
        startCountdown();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks once the view is gone. With confirmButton cleared, updateConfirmState
        // still records confirmEnabled but skips the UI.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
        confirmButton = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is three quarters of the first element from getScreenSize, so 1080 gives 810;
        // the height wraps the content.
        int width = (int) (ScreenUtils.getScreenSize(getContext())[0] * 0.75);
        setWindowLayout(width, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER,
                R.style.alert_dialog_animation);
    }

    private void onConfirmClick() {
        // Taps during the countdown, or while a request is pending, are ignored.
        if (!confirmEnabled || submitting) {
            return;
        }
        submitConfirmation();
    }

    private void submitConfirmation() {
        submitting = true;
        // Sends the same type list the dialog was built with, so the confirmation covers exactly
        // the agreements the user saw.
        RequestApi.getInstance().confirmUserAgreement(getAgreementTypes(), new ApiCallback<Object>() {
            @Override
            protected void onSuccess(JSONObject msg, Object parsedBody) {
                dismiss();
            }

            @Override
            public void onFailure(int code, String msg, String resultString) {
                // Clearing the flag lets the user tap again to retry while the dialog stays open.
                submitting = false;
            }
        });
    }

    private void startCountdown() {
        // Shows the disabled state with 2 seconds right away, before the timer's first tick
        // arrives.
        updateConfirmState(false, 2L);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // A 2000 ms timer that ticks every 1000 ms; onFinish switches to the enabled state with
        // the plain label.
        countdownTimer = new CountDownTimer(2000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds so a partial second still shows: 1500 ms gives (1500
                // + 999) / 1000 = 2, and 400 ms gives 1.
                long seconds = (millisUntilFinished + 999) / 1000;
                updateConfirmState(false, seconds);
            }

            @Override
            public void onFinish() {
                updateConfirmState(true, null);
            }
        };
        countdownTimer.start();
    }

    /**
     * A null seconds value selects the plain confirm label; otherwise the countdown label is
     * formatted with the seconds. The enabled flag also chooses between the two text color
     * resources.
     */
    private void updateConfirmState(boolean enabled, Long seconds) {
        confirmEnabled = enabled;
        AppCompatTextView button = confirmButton;
        if (button != null) {
            button.setEnabled(enabled);
            String text;
            if (seconds == null) {
                text = getString(R.string.agreement_update_confirm);
            } else {
                text = getString(R.string.agreement_update_confirm_countdown, seconds);
            }
            button.setText(text);
            button.setTextColor(ContextCompat.getColor(
                    context,
                    enabled ? R.color.color_F0330D : R.color.text_three_color_52000000
            ));
        }
    }

    private CharSequence buildMessage() {
        // When neither type is present, the code falls through to the privacy-only message, just
        // as buildTitle falls back to the privacy title.
        boolean includePrivacy = getAgreementTypes().contains(TYPE_PRIVACY);
        boolean includeUser = getAgreementTypes().contains(TYPE_AGREEMENT);
        // A missing update time reads as 0, which formats as the epoch day in the Shanghai zone.
        String dateText = formatUpdateDate(getUpdateTime());
        String prefix = getString(R.string.agreement_update_message_prefix);
        String suffix = getString(R.string.agreement_update_message_suffix, dateText);

        // the last three arguments are the default-argument mask and marker
        if (includePrivacy && includeUser) {
            // With both types, the privacy link comes first and the user-agreement link second,
            // joined by the divider string, and each has its own click handler. The prefix and
            // suffix wrap the links.
            String privacyLink = getString(R.string.agreement_update_privacy_link);
            return SpanUtils2.buildSpannableWithDefaults(getString(R.string.agreement_update_link_divider), "", null, 0.0F, 0.0F,
                    0.0F, privacyLink, getString(R.string.agreement_update_user_link), 0.0F, 0.0F, null,
                    R.color.color_005DD0, () -> {
                        openPrivacyPolicy();
                        return Unit.INSTANCE;
                    }, null, R.color.color_005DD0, () -> {
                        openUserAgreement();
                        return Unit.INSTANCE;
                    }, null, null, 0.0F, 0.0F, null, 0, null, null, 0, null, prefix, suffix, 0.0F, 0.0F, null,
                    R.color.text_one_color_D1000000, null,
                    R.color.text_one_color_D1000000, 1946101564, 1, null);
        }

        if (includeUser) {
            // Single-link variant: the second link slot and its click handler are left null.
            return SpanUtils2.buildSpannableWithDefaults(null, "", null, 0.0F, 0.0F, 0.0F,
                    getString(R.string.agreement_update_user_link), null, 0.0F, 0.0F, null,
                    R.color.color_005DD0, () -> {
                        openUserAgreement();
                        return Unit.INSTANCE;
                    }, null, 0, null, null, null, 0.0F, 0.0F, null, 0,
                    null, null, 0, null, prefix, suffix, 0.0F, 0.0F, null,
                    R.color.text_one_color_D1000000, null,
                    R.color.text_one_color_D1000000, 1946150845, 1, null);
        }

        return SpanUtils2.buildSpannableWithDefaults(null, "", null, 0.0F, 0.0F, 0.0F,
                getString(R.string.agreement_update_privacy_link), null, 0.0F, 0.0F, null,
                R.color.color_005DD0, () -> {
                    openPrivacyPolicy();
                    return Unit.INSTANCE;
                }, null, 0, null, null, null, 0.0F, 0.0F, null, 0,
                null, null, 0, null, prefix, suffix, 0.0F, 0.0F, null,
                R.color.text_one_color_D1000000, null,
                R.color.text_one_color_D1000000, 1946150845, 1, null);
    }

    private String buildTitle() {
        boolean includePrivacy = getAgreementTypes().contains(TYPE_PRIVACY);
        boolean includeUser = getAgreementTypes().contains(TYPE_AGREEMENT);
        if (includePrivacy && includeUser) {
            return getString(R.string.agreement_update_both_title);
        }
        if (includeUser) {
            return getString(R.string.agreement_update_user_title);
        }
        return getString(R.string.agreement_update_privacy_title);
    }

    private void openPrivacyPolicy() {
        AppNavigator.openWebPage(
                context,
                RequestApi.getInstance().getRulesPageUrl(),
                getString(R.string.private_zhengce),
                false
        );
    }

    private void openUserAgreement() {
        AppNavigator.openWebPage(
                context,
                RequestApi.getInstance().getHelpPageUrl(),
                getString(R.string.agreement_update_user_name),
                false
        );
    }

    private long getUpdateTime() {
        Bundle args = getArguments();
        return args == null ? 0L : args.getLong(ARG_UPDATE_TIME, 0L);
    }

    private List<String> getAgreementTypes() {
        Bundle args = getArguments();
        List<String> types = args == null ? null : args.getStringArrayList(ARG_AGREEMENT_TYPES);
        // If the arguments or the list are missing, an empty list comes back, so every contains
        // check is false and the privacy-only texts are used.
        return types == null ? CollectionsKt.<String>emptyList() : types;
    }

    private String formatUpdateDate(long updateTimeSeconds) {
        // Uses the China locale and the Shanghai time zone whatever the device settings. The input
        // is in seconds and is multiplied by 1000 to get milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy 年M月d日", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return formatter.format(new Date(updateTimeSeconds * 1000));
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Types and time go into the arguments bundle, which getAgreementTypes and getUpdateTime
         * read back. updateTimeSeconds must be in seconds, not milliseconds.
         */
        public final AgreementUpdateDialog newInstance(ArrayList<String> types, long updateTimeSeconds) {
            AgreementUpdateDialog dialog = new AgreementUpdateDialog();
            Bundle args = new Bundle();
            args.putStringArrayList(ARG_AGREEMENT_TYPES, types);
            args.putLong(ARG_UPDATE_TIME, updateTimeSeconds);
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * The values looked for in the types list. Any other entries are ignored by buildTitle and
     * buildMessage.
     */
    private static final String TYPE_PRIVACY = "PRIVACY";
    private static final String TYPE_AGREEMENT = "AGREEMENT";

    private static final String ARG_AGREEMENT_TYPES = "agreement_update_types";
    private static final String ARG_UPDATE_TIME = "agreement_update_time";
}
