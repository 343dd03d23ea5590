/*
 * Shows and edits the on/off state of the push, WeChat and email notification channels for one
 * notice type taken from the launching intent. On every resume the presenter is asked to load the
 * settings for that type, and applySwitchList and setSubTitle are the public entry points that
 * fill the screen from loaded data. applySwitchList reveals the rows for the channels it receives,
 * keeps their type codes and parsed extras, and sets each switch. Touch listeners replace the
 * switches' own toggling: a tap either flips the switch and reports the new value to the
 * presenter, or first sends the user to enable or bind that channel.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.MiniProgramData;
import com.evtanix.yuqing.bean.NotificationSwitchData;
import com.evtanix.yuqing.bean.PushSettingEmailExtra;
import com.evtanix.yuqing.bean.PushSettingWechatExtra;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.settings.NotificationPresenter;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.filter.NotificationSwitchChecker;
import com.evtanix.yuqing.utils.wechat.WechatHelper;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.dialog.BindEmailDialog;
import com.evtanix.yuqing.view.dialog.MessageDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class NotificationSettingActivity extends BaseMVPActivity<NotificationSettingActivity, NotificationPresenter> {
    /**
     * Single shared instance behind the static start helper.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Read from the "key_type" extra; while it is null no settings are loaded and onStop never
     * matches its type check.
     */
    private String noticeType;
    private AppCompatTextView subTitleView;
    private ConstraintLayout pushLayout;
    private ConstraintLayout wechatLayout;
    private ConstraintLayout emailLayout;
    private SwitchCompat pushSwitch;
    private SwitchCompat wechatSwitch;
    private SwitchCompat emailSwitch;

    /**
     * Both extras stay null until applySwitchList parses an entry for their channel, and the bound
     * checks read them.
     */
    private PushSettingWechatExtra wechatExtra;
    private PushSettingEmailExtra emailExtra;

    /**
     * Codes sent to the presenter with each toggle; each stays null until an entry with the
     * matching show_type arrives, so a tap before loading sends a null code.
     */
    private String pushTypeCode;
    private String wechatTypeCode;
    private String emailTypeCode;

    /**
     * Binds the views and installs touch listeners; each listener is only set when its switch
     * exists in the layout.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void trackPage() {
        super.trackPage();

        this.subTitleView = findViewById(R.id.tvSubTitle);

        this.pushLayout = findViewById(R.id.clPushManager);
        this.wechatLayout = findViewById(R.id.clWechatManager);
        this.emailLayout = findViewById(R.id.clEmailManager);

        this.pushSwitch = findViewById(R.id.switchPush);
        this.wechatSwitch = findViewById(R.id.switchWechat);
        this.emailSwitch = findViewById(R.id.switchEmail);

        if (this.pushSwitch != null) {
            // The handler always returns true, so the switch never toggles itself and every state
            // change goes through the static handlers below.
            this.pushSwitch.setOnTouchListener((v, event) -> onPushSwitchTouch(this, v, event));
        }
        if (this.wechatSwitch != null) {
            this.wechatSwitch.setOnTouchListener((v, event) -> onWechatSwitchTouch(this, v, event));
        }
        if (this.emailSwitch != null) {
            this.emailSwitch.setOnTouchListener((v, event) -> onEmailSwitchTouch(this, v, event));
        }
    }

    /**
     * Reloading on each resume refreshes the switches after the user returns from system
     * notification settings, WeChat login or the mini program.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String noticeType = this.noticeType;
        if (noticeType != null) {
            NotificationPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadNotificationSettings(noticeType);
            }
        }
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        Intent intent = this.getIntent();
        this.noticeType = intent == null ? null : intent.getStringExtra("key_type");
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    public final void setSubTitle(@NonNull String subTitle) {
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }

    public final void applySwitchList(@NonNull List<NotificationSwitchData> switchList) {
        Intrinsics.checkNotNullParameter(switchList, "switchList");
        for (NotificationSwitchData data : switchList) {
            // Entries with any other show_type are skipped; if a type appears twice the later
            // entry overwrites the code, extra and switch state.
            switch (data.getShow_type()) {
                case "PUSH":
                    if (pushLayout != null) {
                        pushLayout.setVisibility(View.VISIBLE);
                    }
                    pushTypeCode = data.getType();
                    if (pushSwitch != null) {
                        // On only when system notifications are enabled and the flag is exactly
                        // TRUE; for example flag TRUE with notifications blocked shows off, and a
                        // null flag also shows off.
                        boolean isChecked = PushUtils.areNotificationsEnabled2(this)
                                && Intrinsics.areEqual(data.getFlag(), Boolean.TRUE);
                        pushSwitch.setChecked(isChecked);
                    }
                    break;
                case "WECHAT":
                    if (wechatLayout != null) {
                        wechatLayout.setVisibility(View.VISIBLE);
                    }
                    wechatTypeCode = data.getType();
                    // Parsed before the switch is set so that isWechatBound checks this entry's
                    // extra, not the one from an earlier load.
                    wechatExtra = JsonUtils.fromJson(data.getExtra(), PushSettingWechatExtra.class);
                    if (wechatSwitch != null) {
                        boolean isChecked = isWechatBound()
                                && Intrinsics.areEqual(data.getFlag(), Boolean.TRUE);
                        wechatSwitch.setChecked(isChecked);
                    }
                    break;
                case "EMAIL":
                    if (emailLayout != null) {
                        emailLayout.setVisibility(View.VISIBLE);
                    }
                    emailTypeCode = data.getType();
                    emailExtra = JsonUtils.fromJson(data.getExtra(), PushSettingEmailExtra.class);
                    if (emailSwitch != null) {
                        boolean isChecked = isEmailBound()
                                && Intrinsics.areEqual(data.getFlag(), Boolean.TRUE);
                        emailSwitch.setChecked(isChecked);
                    }
                    break;
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN; the remaining events of the gesture are still consumed so they
     * cannot toggle the switch.
     */
    private static boolean onPushSwitchTouch(@NonNull NotificationSettingActivity activity,
                View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (PushUtils.areNotificationsEnabled2(activity)) {
                activity.toggleSwitch(activity.pushSwitch, activity.pushTypeCode);
            } else {
                // The switch is left unchanged here; the reload in onResume picks up the new
                // system setting when the user comes back.
                PushUtils.openNotificationSettings(activity);
            }
        }
        return true;
    }

    private static boolean onWechatSwitchTouch(@NonNull NotificationSettingActivity activity,
                View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.isWechatBound()) {
                // Holds the switch's current state (true when the switch is missing), so false
                // means this tap is about to turn it on.
                boolean isFocusOpen = activity.wechatSwitch == null || activity.wechatSwitch.isChecked();
                // 开启前若未关注微信则提示关注
                if (!isFocusOpen) {
                    // True when the extra is missing or focus_wechat is not exactly TRUE; the
                    // dialog is shown but the toggle below still runs without waiting for it.
                    boolean isFocusWechat = activity.wechatExtra == null || !Intrinsics.areEqual(activity.wechatExtra.getFocus_wechat(), Boolean.TRUE);
                    if (isFocusWechat) {
                        activity.showFocusWechatDialog();
                    }
                }
                // 切换开关
                activity.toggleSwitch(activity.wechatSwitch, activity.wechatTypeCode);
            } else {
                // Not bound: the switch is left untouched and a WeChat login is started instead.
                WechatHelper.requestLogin(new Function1<SendAuth.Resp, Unit>() {
                    @Override
                    public Unit invoke(SendAuth.Resp resp) {
                        onAuthSuccess(resp);
                        return Unit.INSTANCE;
                    }

                    public void onAuthSuccess(@NonNull SendAuth.Resp authResp) {
                        Intrinsics.checkNotNullParameter(authResp, "authResp");
                        // Exchanges the auth code, shows a success toast, then launches the mini
                        // program with the parameter from the extra, which may be null.
                        WechatHelper.INSTANCE.requestAccessToken(authResp.code);
                        ToastUtils.showToast(ResourceUtils.getString2(R.string.auth_success_tips));
                        PushSettingWechatExtra wechatExtra = activity.wechatExtra;
                        WechatHelper.launchMiniProgram(wechatExtra == null ? null : wechatExtra.getMini_program_param());
                    }
                });
            }
        }
        return true;
    }

    private static boolean onEmailSwitchTouch(@NonNull NotificationSettingActivity activity,
                View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.isEmailBound()) {
                activity.toggleSwitch(activity.emailSwitch, activity.emailTypeCode);
            } else {
                activity.showBindEmailDialog();
            }
        }
        return true;
    }

    /**
     * Bound only when bind_wechat is exactly TRUE; null or FALSE, or no extra at all, counts as
     * unbound.
     */
    private boolean isWechatBound() {
        return wechatExtra != null && Intrinsics.areEqual(wechatExtra.getBind_wechat(), Boolean.TRUE);
    }

    /**
     * A non-null address of only whitespace, such as "  ", still counts as unbound.
     */
    private boolean isEmailBound() {
        return emailExtra != null
                && emailExtra.getEmail() != null
                && !StringsKt.isBlank(emailExtra.getEmail());
    }

    /**
     * Flips the switch locally first, so the screen shows the new value before the presenter
     * reports back.
     */
    private void toggleSwitch(SwitchCompat switchCompat, String switchCode) {
        if (switchCompat != null) {
            switchCompat.setChecked(!switchCompat.isChecked());
            updateSwitchState(switchCompat, switchCode);
        }
    }

    private void updateSwitchState(SwitchCompat switchCompat, String switchCode) {
        if (switchCompat != null) {
            final boolean isChecked = switchCompat.isChecked();
            NotificationPresenter presenter = getPresenter();
            if (presenter != null) {
                // The revert action captures the new value; running it sets the switch to the
                // opposite, which is the value it had before the tap.
                presenter.updateNotificationSwitch(switchCode, isChecked,
                        new SwitchRevertAction(switchCompat, isChecked));
            }
        }
    }

    private void showBindEmailDialog() {
        // Confirming reloads the settings so a newly bound email replaces emailExtra and later
        // taps toggle the switch instead of reopening this dialog.
        BindEmailDialog dialog = BindEmailDialog.FACTORY.create(null);
        dialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                reloadSettings();
                return Unit.INSTANCE;
            }

            public void reloadSettings() {
                String noticeType = NotificationSettingActivity.this.noticeType;
                if (noticeType != null) {
                    NotificationPresenter presenter = NotificationSettingActivity.this.getPresenter();
                    if (presenter != null) {
                        presenter.loadNotificationSettings(noticeType);
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "bindEmailDialog");
    }

    private void showFocusWechatDialog() {
        MessageDialog dialog = buildFocusWechatDialog();
        dialog.show(getSupportFragmentManager(), "focusWechatDialog");
    }

    /**
     * Confirm opens the mini program only when both the WeChat extra and its mini program
     * parameter are present; otherwise it does nothing.
     */
    private MessageDialog buildFocusWechatDialog() {
        return MessageDialog.Companion.createBuilder()
                .setTitle(ResourceUtils.getString2(R.string.focus_wechat_warning_title))
                .setMessage(ResourceUtils.getString2(R.string.focus_wechat_warning_message))
                .setMessageColor(R.color.text_three_color_52000000)
                .setCancelText(ResourceUtils.getString2(R.string.cancel))
                .setCancelColor(R.color.text_three_color_52000000)
                .setConfirmText(ResourceUtils.getString2(R.string.click_to_focus))
                .setConfirmColor(R.color.color_E93030)
                .setConfirmAction(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        openMiniProgram();
                        return Unit.INSTANCE;
                    }

                    public void openMiniProgram() {
                        PushSettingWechatExtra extra = wechatExtra;
                        if (extra != null) {
                            MiniProgramData miniProgramParam = extra.getMini_program_param();
                            if (miniProgramParam != null) {
                                WechatHelper.launchMiniProgram(miniProgramParam);
                            }
                        }
                    }
                })
                .build();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only for this notice type is the switch status fetched again each time the page stops.
        if (Intrinsics.areEqual(noticeType, "COMPANY_SEARCH_SUBSCRIBE")) {
            NotificationSwitchChecker.fetchSwitchStatus();
        }
    }

    /**
     * Static helper that delegates to the shared launcher.
     */
    public static final void start(Context context, String type) {
        launcher.start(context, type);
    }

    /**
     * Starts this screen with the notice type stored under "key_type", which onPreInit reads back;
     * the context must not be null.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Delegates to the private constructor; the marker argument is not used.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(@NonNull Context context, String type) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, NotificationSettingActivity.class);
            intent.putExtra("key_type", type);
            context.startActivity(intent);
        }
    }
}
