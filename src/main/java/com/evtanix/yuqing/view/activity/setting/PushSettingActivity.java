/*
 * Push settings screen with three groups: app notifications, email and WeChat, each with a master
 * item and a list of child switches. trackPage looks up the views and builds one adapter per group
 * from the presenter's current data, and the public update*Setting methods refresh each group's
 * texts, switch states and visibility. Switch changes go through handleSwitchClick, which asks
 * before turning an enabled group off, and then through saveSwitchState, which sends the value and
 * lets SwitchResultCallback correct the switch. onResume applies an optional "params" extra, set
 * by Launcher, against the cached default settings and then reloads.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.MiniProgramData;
import com.evtanix.yuqing.bean.PushSettingChildData;
import com.evtanix.yuqing.bean.PushSettingData;
import com.evtanix.yuqing.bean.PushSettingEmailExtra;
import com.evtanix.yuqing.bean.PushSettingWechatExtra;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.settings.PushSettingPresenter;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.ContextExtensionsKt;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.wechat.WechatHelper;
import com.evtanix.yuqing.view.adapter.ItemClickListener;
import com.evtanix.yuqing.view.adapter.PushSettingAdapter;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.dialog.BindEmailDialog;
import com.evtanix.yuqing.view.dialog.MessageDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushSettingActivity extends BaseMVPActivity<PushSettingActivity, PushSettingPresenter> {
    /**
     * Static entry point used by open(); it builds the Intent and optionally attaches the params
     * string.
     */
    public static final Launcher Companion = new Launcher(null);

    private AppCompatTextView emailCategory;

    private AppCompatTextView emailSubtitle;

    private AppCompatTextView emailTitle;

    private LinearLayout emailLayout;

    private SwitchCompat emailSwitch;

    private Group bindEmailGroup;

    private AppCompatTextView setEmailText;

    private AppCompatTextView resetEmailText;

    private AppCompatTextView pushCategory;

    private AppCompatTextView pushAllStatusText;

    private AppCompatTextView pushAllTitle;

    private PushSettingAdapter messageAdapter;

    private PushSettingAdapter emailAdapter;

    private PushSettingAdapter wechatAdapter;

    private AppCompatTextView wechatCategory;

    private LinearLayout wechatLayout;

    private AppCompatTextView wechatSubtitle;

    private AppCompatTextView wechatTitle;

    private SwitchCompat wechatSwitch;

    private AppCompatTextView setWechatText;

    private RecyclerView wechatSubList;

    private RecyclerView messageSettingList;

    private AppCompatTextView statusText;

    private RecyclerView emailSubList;

    /**
     * Set to true by a resume that opened the system notification settings because a PUSH_ALL
     * entry from params could not be applied yet. The next resume reads it so that it does not
     * open the page again and so that it drops the extra.
     */
    private boolean paramsSettingsOpened;

    /**
     * Builds the dialog shown before an enabled group switch is turned off. EMAIL_ALL and
     * WECHAT_ALL get their own message text, and every other type uses the default text.
     */
    private final MessageDialog buildCloseConfirmDialog(final SwitchCompat switchCompat, final String type) {
        String message;
        boolean isEmailAll = Intrinsics.areEqual(type, "EMAIL_ALL");
        int messageRes = R.string.str_close_confirm_default;
        if(isEmailAll) {
            messageRes = R.string.str_close_confirm_email;
            message = ResourceUtils.getString2(messageRes);
        } else if(Intrinsics.areEqual(type, "WECHAT_ALL")) {
            messageRes = R.string.str_close_confirm_wechat;
            message = ResourceUtils.getString2(messageRes);
        } else {
            message = ResourceUtils.getString2(messageRes);
        }
        // Only the cancel button ("still close") carries an action: ConfirmCloseAction flips and
        // saves the switch. No action is set on the confirm button ("let me see"), so the switch
        // changes only through the cancel path.
        return MessageDialog.Companion.createBuilder().
                setTitle(ResourceUtils.getString2(R.string.str_tips)).
                setMessage(message).
                setConfirmText(getString(R.string.str_let_me_see)).
                setConfirmColor(R.color.color_E93030).
                setCancelText(getString(R.string.str_still_close)).
                setCancelColor(R.color.text_three_color_52000000).
                setCancelAction(new ConfirmCloseAction(switchCompat, type)).build();
    }

    /**
     * Looks up the email section views and wires their listeners. findViewById returns null for an
     * id missing from the layout, so every later use of these fields is null-checked. Called from
     * trackPage.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private final void bindEmailViews() {
        this.emailCategory = (AppCompatTextView) findViewById(R.id.email_category);
        this.emailTitle = (AppCompatTextView) findViewById(R.id.tv_email_title);
        this.emailSubtitle = (AppCompatTextView) findViewById(R.id.tv_email_subtitle);
        this.emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        this.emailSwitch = (SwitchCompat) findViewById(R.id.switch_email);
        this.setEmailText = (AppCompatTextView) findViewById(R.id.tv_set_email);
        this.resetEmailText = (AppCompatTextView) findViewById(R.id.tv_reset_email);
        this.emailSubList = (RecyclerView) findViewById(R.id.llEmailSub);
        this.bindEmailGroup = (Group) findViewById(R.id.group_bind_email);

        final SwitchCompat emailSwitch = this.emailSwitch;
        if (emailSwitch != null) {
            // Returning true from onEmailTouch consumes every event, so the switch never toggles
            // itself and changes only through handleSwitchClick.
            emailSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    return PushSettingActivity.onEmailTouch(PushSettingActivity.this, view, motionEvent);
                }
            });
        }
        RecyclerView recyclerView = this.emailSubList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            // Child switches in the email list are saved right away under their own type, with no
            // confirmation dialog.
            PushSettingAdapter emailadapter = new PushSettingAdapter(
                    requireContext(),
                    new ItemClickListener<PushSettingChildData>() {
                        @Override
                        public final void onItemClick(View view, PushSettingChildData pushSettingChildData) {
                            PushSettingActivity.onEmailChildClick(PushSettingActivity.this, view, pushSettingChildData);
                        }
                    });

            // Seeds the list with the presenter's EMAIL_ALL entry, or null when there is no
            // presenter. updateEmailSetting replaces this data later.
            PushSettingPresenter presenter = getPresenter();
            emailadapter.setData(
                    presenter == null ?
                            null :
                            presenter.findChildByType("EMAIL_ALL")
            );
            this.emailAdapter = emailadapter;
            recyclerView.setAdapter(emailadapter);
        }
        // The "set email" and "reset email" entries both open the same bind dialog, prefilled with
        // the presenter's current email.
        AppCompatTextView setEmailText = this.setEmailText;
        if (setEmailText != null) {
            SafeClickUtil.setSafeClickListener(setEmailText, new BindEmailClick());
        }
        AppCompatTextView resetEmailText = this.resetEmailText;
        if (resetEmailText != null) {
            SafeClickUtil.setSafeClickListener(resetEmailText, new ResetEmailClick());
        }
    }

    /**
     * The clicked view is cast to SwitchCompat, so the adapter must pass the switch itself. Its
     * checked state at this moment is the value that gets saved.
     */
    private static final void onEmailChildClick(PushSettingActivity  context, View view, final PushSettingChildData data) {
        Intrinsics.checkNotNullParameter(context, "this$0");
        context.saveSwitchState((SwitchCompat) view, data.getType());
    }

    private static final boolean onEmailTouch(PushSettingActivity context, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(context, "this$0");
        // Only ACTION_DOWN counts, so the handler runs once per gesture. Move and up events are
        // still consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // handleSwitchClick chooses between the close confirmation (switch on) and an
            // immediate toggle (switch off).
            context.handleSwitchClick(context.emailSwitch, "EMAIL_ALL");
        }
        return true;
    }

    /**
     * Looks up the app notification section, where name1 holds the "push all" title and name2 its
     * status text, and builds the PUSH_ALL child list.
     */
    private final void bindMessageViews() {
        this.messageSettingList = (RecyclerView) findViewById(R.id.message_setting_layout);
        this.statusText = (AppCompatTextView) findViewById(R.id.status);
        this.pushCategory = (AppCompatTextView) findViewById(R.id.push_category);
        this.pushAllStatusText = (AppCompatTextView) findViewById(R.id.name2);
        this.pushAllTitle = (AppCompatTextView) findViewById(R.id.name1);
        View findViewById = findViewById(R.id.push_manager);
        // Unlike the other lookups, a missing push_manager view throws here instead of being
        // skipped.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.push_manager)");
        SafeClickUtil.setSafeClickListener(findViewById, new PushManagerClick());
        RecyclerView recyclerView = this.messageSettingList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            PushSettingAdapter pushSettingAdapter = new PushSettingAdapter(requireContext(), new ItemClickListener<PushSettingChildData>() {
                @Override
                public final void onItemClick(View view, PushSettingChildData pushSettingChildData) {
                    PushSettingActivity.onMessageChildClick(PushSettingActivity.this, view, pushSettingChildData);
                }
            });
            PushSettingPresenter pushSettingPresenter = getPresenter();
            // Seeds the list with the presenter's PUSH_ALL entry, or null when there is no
            // presenter.
            pushSettingAdapter.setData(pushSettingPresenter != null ? pushSettingPresenter.findChildByType("PUSH_ALL") : null);
            this.messageAdapter = pushSettingAdapter;
            recyclerView.setAdapter(pushSettingAdapter);
        }
    }

    /**
     * App notification children depend on the system permission. When notifications are disabled,
     * the click opens the system settings page and nothing is sent to the presenter.
     */
    private static final void onMessageChildClick(PushSettingActivity  context, View view, final PushSettingChildData data) {
        Intrinsics.checkNotNullParameter(context, "this$0");
        if (!PushUtils.areNotificationsEnabled2(context.requireContext())) {
            PushUtils.openNotificationSettings(context.requireContext());
        } else {
            context.saveSwitchState((SwitchCompat) view, data.getType());
        }
    }

    /**
     * Wires the WeChat section the same way as the email section. The "set WeChat" entry starts a
     * WeChat login whose response goes to AuthResultCallback.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private final void bindWechatViews() {
        this.wechatCategory = (AppCompatTextView) findViewById(R.id.wechat_category);
        this.wechatTitle = (AppCompatTextView) findViewById(R.id.tv_wechat_title);
        this.wechatSubtitle = (AppCompatTextView) findViewById(R.id.tv_wechat_subtitle);
        this.wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        this.wechatSubList = (RecyclerView) findViewById(R.id.llWechatSub);
        this.wechatSwitch = (SwitchCompat) findViewById(R.id.switch_wechat);
        this.setWechatText = (AppCompatTextView) findViewById(R.id.tv_set_wechat);
        RecyclerView recyclerView = this.wechatSubList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            PushSettingAdapter pushSettingAdapter = new PushSettingAdapter(requireContext(), new ItemClickListener<PushSettingChildData>() {
                @Override
                public final void onItemClick(View view, PushSettingChildData pushSettingChildData) {
                    PushSettingActivity.onWechatChildClick(PushSettingActivity.this, view, pushSettingChildData);
                }
            });
            PushSettingPresenter pushSettingPresenter = getPresenter();
            // Seeds the list with the presenter's WECHAT_ALL entry, or null when there is no
            // presenter.
            pushSettingAdapter.setData(pushSettingPresenter != null ? pushSettingPresenter.findChildByType("WECHAT_ALL") : null);
            this.wechatAdapter = pushSettingAdapter;
            recyclerView.setAdapter(pushSettingAdapter);
        }
        SwitchCompat switchCompat = this.wechatSwitch;
        if (switchCompat != null) {
            switchCompat.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    return PushSettingActivity.onWechatTouch(PushSettingActivity.this, view, motionEvent);
                }
            });
        }
        AppCompatTextView setWechatText = this.setWechatText;
        if (setWechatText != null) {
            SafeClickUtil.setSafeClickListener(setWechatText, new WechatFocusClick());
        }
    }

    /**
     * Saves the WeChat child's current state under its own type, with no confirmation dialog.
     */
    private static final void onWechatChildClick(PushSettingActivity context, View view, final PushSettingChildData data) {
        Intrinsics.checkNotNullParameter(context, "this$0");
        context.saveSwitchState((SwitchCompat) view, data.getType());
    }

    /**
     * Reacts only to ACTION_DOWN and consumes every event, so the switch changes only through
     * handleSwitchClick.
     */
    private static final boolean onWechatTouch(PushSettingActivity context, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(context, "this$0");
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            PushSettingPresenter presenter = context.getPresenter();
            PushSettingWechatExtra presettingextra = presenter == null ?
                    null :
                    presenter.getWechatExtra();
            SwitchCompat wechatSwitch = context.wechatSwitch;
            // A null switch counts as already on, so no follow prompt is shown for it.
            boolean isNotChecked = wechatSwitch != null && !wechatSwitch.isChecked();
            //需要提示
            if (isNotChecked) {
                // A null extra, or a focus_wechat value that is not exactly TRUE, counts as not
                // followed.
                boolean notbind = presettingextra != null ?
                        !Intrinsics.areEqual(presettingextra.getFocus_wechat(), Boolean.TRUE) :
                        true;
                if(notbind) {
                    // 未关注时先弹出关注提示
                    context.showFocusWechatDialog(presettingextra != null ?
                            presettingextra.getMini_program_param() :
                            null);
                }
            }
            // Runs whether or not the follow prompt was shown. An off switch is therefore turned
            // on and saved while the prompt is still open.
            context.handleSwitchClick(context.wechatSwitch, "WECHAT_ALL");
        }
        return true;
    }

    /**
     * Sends the switch's current checked state for the given type to the presenter.
     * SwitchResultCallback keeps or reverts the switch once the presenter reports a result.
     * Nothing is sent when either the switch or the presenter is null.
     */
    private final void saveSwitchState(SwitchCompat switchCompat, String type) {
        if (switchCompat != null) {
            boolean isChecked = switchCompat.isChecked();
            PushSettingPresenter pushSettingPresenter = getPresenter();
            if (pushSettingPresenter != null) {
                pushSettingPresenter.updatePushSetting(type, isChecked, new SwitchResultCallback(switchCompat, isChecked));
            }
        }
    }

    /**
     * Flips the switch before saving so that saveSwitchState reads the new value. For example, an
     * unchecked switch becomes checked and true is sent.
     */
    private final void toggleSwitch(SwitchCompat switchCompat, String type) {
        if (switchCompat != null) {
            switchCompat.setChecked(!switchCompat.isChecked());
            saveSwitchState(switchCompat, type);
        }
    }

    /**
     * Turning a switch on happens at once, but turning an enabled switch off waits for the
     * confirmation dialog. A null switch counts as off and falls to toggleSwitch, which ignores
     * it.
     */
    private final void handleSwitchClick(SwitchCompat checkbox, String type) {
        MessageDialog messageDialogBuildCloseConfirmDialog;
        //当前是否开启, 开启则准备关闭
        boolean checked = checkbox != null && checkbox.isChecked();
        if (checked) {
            messageDialogBuildCloseConfirmDialog = buildCloseConfirmDialog(checkbox, type);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // The fragment tag is the type followed by " Dialog", for example "EMAIL_ALL Dialog".
            messageDialogBuildCloseConfirmDialog.show(supportFragmentManager, type + " Dialog");
        } else {
            toggleSwitch(checkbox, type);
        }
    }

    /**
     * Prefills the dialog with the presenter's email, or null when there is no presenter.
     * BindEmailCallback reloads all settings when the dialog confirms, so the email section shows
     * the new address.
     */
    private final void showBindEmailDialog() {
        BindEmailDialog.Factory factory = BindEmailDialog.FACTORY;
        PushSettingPresenter presenter = getPresenter();
        BindEmailDialog bindEmailDialog = factory.create(presenter == null ? null : presenter.findEmail());
        bindEmailDialog.setConfirmCallback(new BindEmailCallback());
        bindEmailDialog.show(getSupportFragmentManager(), "bindEmailDialog");
    }

    /**
     * The confirm action launches the mini program with the given data, which may be null. No
     * cancel action is set.
     */
    private final void showFocusWechatDialog(final MiniProgramData miniProgramData) {
        MessageDialog messageDialogA = MessageDialog.Companion.createBuilder().
                setTitle(ResourceUtils.getString2(R.string.focus_wechat_warning_title)).
                setMessage(ResourceUtils.getString2(R.string.focus_wechat_warning_message)).
                setMessageColor(R.color.text_three_color_52000000).
                setCancelText(ResourceUtils.getString2(R.string.cancel)).
                setCancelColor(R.color.text_three_color_52000000).
                setConfirmText(ResourceUtils.getString2(R.string.click_to_focus)).
                setConfirmColor(R.color.color_E93030).
                setConfirmAction(new FocusWechatAction(miniProgramData)).
                build();
        messageDialogA.show(getSupportFragmentManager(), "focusWechatDialog");
    }

    /**
     * Refreshes the email section from its category data and its EMAIL_ALL child. The bound
     * address is read from the child's JSON extra. Each text falls back to a string resource when
     * its value is null.
     */
    public final void updateEmailSetting(final PushSettingData data, final PushSettingChildData data1) {
        PushSettingEmailExtra extra = JsonUtils.fromJson(data1 == null ? null : data1.getExtra(),PushSettingEmailExtra.class);
        String email = extra == null ? null : extra.getEmail();

        AppCompatTextView emailCategory = this.emailCategory;
        if (emailCategory != null) {
            String categoryTitle = data == null ? null : data.getCategory();
            if (categoryTitle == null) {
                categoryTitle = getString(R.string.email_message_manager);
                Intrinsics.checkNotNullExpressionValue(categoryTitle, "getString(R.string.email_message_manager)");
            }
            emailCategory.setText(categoryTitle);
        }
        AppCompatTextView emailTitle = this.emailTitle;
        if (emailTitle != null) {
            String title = data1 == null ? null : data1.getTitle();
            if (title == null) {
                title = getString(R.string.email_setting_all);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.email_setting_all)");
            }
            emailTitle.setText(title);
        }
        AppCompatTextView emailSubtitle = this.emailSubtitle;
        if (emailSubtitle != null) {
            String subtitle = data1 == null ? null : data1.getSub_title();
            if (subtitle == null) {
                subtitle = getString(R.string.email_setting_subtitle);
                Intrinsics.checkNotNullExpressionValue(subtitle, "getString(R.string.email_setting_subtitle)");
            }
            emailSubtitle.setText(subtitle);
        }
        SwitchCompat switchCompat = this.emailSwitch;
        if (switchCompat != null) {
            // Only an explicit TRUE flag checks the switch; a null child or a null or false flag
            // leaves it off.
            switchCompat.setChecked(data1 != null && Intrinsics.areEqual(data1.getFlag(), Boolean.TRUE));
        }
        LinearLayout linearLayout = this.emailLayout;
        if (linearLayout != null) {
            // The section is made visible on every update, whatever the data holds.
            linearLayout.setVisibility(View.VISIBLE);
        }
        AppCompatTextView setEmailText = this.setEmailText;
        if (setEmailText != null) {
            // The "set email" entry shows only when the email is null
            // or blank, and the bind/reset group shows only when an email exists, so exactly one
            // of them is visible.
            setEmailText.setVisibility(email == null || StringsKt.isBlank(email) ? View.VISIBLE : View.GONE);
        }
        Group group = this.bindEmailGroup;
        if (group != null) {
            group.setVisibility(email == null || StringsKt.isBlank(email) ? View.GONE : View.VISIBLE);
        }
        RecyclerView recyclerView = this.emailSubList;
        if (recyclerView != null) {
            // Reads the switch state set a few lines above, so this step must stay after
            // setChecked. The list shows only when the switch is on and an email exists: a checked
            // switch with a blank email keeps the list hidden.
            int visibility = this.emailSwitch != null && this.emailSwitch.isChecked()
                    && !( email == null || StringsKt.isBlank(email) ) ? View.VISIBLE : View.GONE;
            recyclerView.setVisibility(visibility);
        }
        PushSettingAdapter pushSettingAdapter = this.emailAdapter;
        if (pushSettingAdapter != null) {
            // Passes the same child, which may be null, to the adapter, replacing the data seeded
            // in bindEmailViews.
            pushSettingAdapter.setData(data1);
        }
    }

    /**
     * Refreshes the app notification section. The status texts and color follow the system
     * notification permission, not the child's flag.
     */
    public final void updateMessageSetting(final PushSettingData data, final PushSettingChildData data1) {
        AppCompatTextView pushCategory = this.pushCategory;
        if (pushCategory != null) {
            String categoryTitle = data == null ? null : data.getCategory();
            if (categoryTitle == null) {
                categoryTitle = getString(R.string.message_manager);
                Intrinsics.checkNotNullExpressionValue(categoryTitle, "getString(R.string.message_manager)");
            }
            pushCategory.setText(categoryTitle);
        }
        AppCompatTextView pushAllTitle = this.pushAllTitle;
        if (pushAllTitle != null) {
            String title = data1 != null ?
                    data1.getTitle() :
                    null;
            if (title == null) {
                title = getString(R.string.push_setting_all);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.push_setting_all)");
            }
            pushAllTitle.setText(title);
        }
        // With permission the status reads as open in the normal text color; without it, the
        // not-open text is shown in red.
        if (PushUtils.areNotificationsEnabled2(requireContext())) {
            AppCompatTextView statusText = this.statusText;
            if (statusText != null) {
                statusText.setText(R.string.push_open_str);
            }
            if (this.pushAllStatusText != null) {
                this.pushAllStatusText.setText(R.string.push_all_yes);
            }
            if (this.pushAllStatusText != null) {
                this.pushAllStatusText.setTextColor(ContextExtensionsKt.getColorCompat(this, R.color.text_two_color_85000000));
            }
        } else {
            AppCompatTextView statusText = this.statusText;
            if (statusText != null) {
                statusText.setText(R.string.push_not_open_str);
            }
            if (this.pushAllStatusText != null) {
                this.pushAllStatusText.setText(R.string.push_all_not);
            }
            if (this.pushAllStatusText != null) {
                this.pushAllStatusText.setTextColor(ContextExtensionsKt.getColorCompat(this, R.color.color_E93030));
            }
        }
        PushSettingAdapter pushSettingAdapter = this.messageAdapter;
        if (pushSettingAdapter != null) {
            pushSettingAdapter.setData(data1);
        }
    }

    /**
     * Refreshes the WeChat section from its WECHAT_ALL child. The bind_wechat value in the child's
     * JSON extra decides whether the "set WeChat" entry or the switch is shown.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final void updateWechatSetting(final PushSettingData data, final PushSettingChildData data1) {
        PushSettingWechatExtra extra = JsonUtils.fromJson(data1 == null ? null : data1.getExtra(),PushSettingWechatExtra.class);

        AppCompatTextView wechatCategory = this.wechatCategory;
        if (wechatCategory != null) {
            String categoryTitle = data == null ?
                    null :
                    data.getCategory();
            if (categoryTitle == null) {
                categoryTitle = getString(R.string.wechat_message_manager);
                Intrinsics.checkNotNullExpressionValue(categoryTitle, "getString(R.string.wechat_message_manager)");
            }
            wechatCategory.setText(categoryTitle);
        }
        AppCompatTextView wechatTitle = this.wechatTitle;
        if (wechatTitle != null) {
            String title = data1 == null ?
                    null :
                    data1.getTitle();
            if (title == null) {
                title = getString(R.string.wechat_setting_all);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.wechat_setting_all)");
            }
            wechatTitle.setText(title);
        }
        AppCompatTextView wechatSubtitle = this.wechatSubtitle;
        if (wechatSubtitle != null) {
            String subtitle = data1 == null ?
                    null :
                    data1.getSub_title();
            if (subtitle == null) {
                subtitle = getString(R.string.wechat_setting_subtitle);
                Intrinsics.checkNotNullExpressionValue(subtitle, "getString(R.string.wechat_setting_subtitle)");
            }
            wechatSubtitle.setText(subtitle);
        }
        SwitchCompat switchCompat = this.wechatSwitch;
        if (switchCompat != null) {
            // Only an explicit TRUE flag checks the switch.
            switchCompat.setChecked(data1 != null && Intrinsics.areEqual(data1.getFlag(), Boolean.TRUE));
        }
        LinearLayout linearLayout = this.wechatLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        AppCompatTextView setWechatText = this.setWechatText;
        if (setWechatText != null) {
            // 未绑定微信时显示
            setWechatText.setVisibility(extra != null && Intrinsics.areEqual(extra.getBind_wechat(), Boolean.FALSE) ? View.VISIBLE : View.GONE);
        }
        if (this.wechatSwitch != null) {
            // Only an explicit FALSE hides the switch. A missing extra or a null bind_wechat keeps
            // the switch visible and the "set WeChat" entry hidden.
            this.wechatSwitch.setVisibility(extra != null && Intrinsics.areEqual(extra.getBind_wechat(), Boolean.FALSE) ? View.GONE : View.VISIBLE);
        }
        RecyclerView recyclerView = this.wechatSubList;
        if (recyclerView != null) {
            boolean wechatBound = false;
            // The list needs an explicit TRUE, so a null bind_wechat shows the switch but still
            // hides the list.
            if (extra != null && Intrinsics.areEqual(extra.getBind_wechat(), Boolean.TRUE)) {
                wechatBound = true;
            }
            // Like the email list, this reads the switch after setChecked above. The list appears
            // only when the switch is on and WeChat is bound.
            int visibility = this.wechatSwitch != null && this.wechatSwitch.isChecked() && wechatBound ? View.VISIBLE : View.GONE;
            recyclerView.setVisibility(visibility);
        }
        PushSettingAdapter pushSettingAdapter = this.wechatAdapter;
        if (pushSettingAdapter != null) {
            pushSettingAdapter.setData(data1);
        }
    }

    /**
     * Cancel action of the close confirmation. It holds the switch and type from
     * buildCloseConfirmDialog and turns the enabled switch off through toggleSwitch, which also
     * saves the change.
     */
    final class ConfirmCloseAction extends Lambda implements Function0 {
        private final SwitchCompat compat;

        private final String type;

        ConfirmCloseAction(SwitchCompat compat, String type) {
            super(0);
            this.compat = compat;
            this.type = type;
        }

        @Override
        public Object invoke() {
            onConfirm();
            return Unit.INSTANCE;
        }

        public final void onConfirm() {
            toggleSwitch(compat, type);
        }
    }

    /**
     * Confirm callback of the bind email dialog. It reloads all settings so that
     * updateEmailSetting can show the new address; nothing happens when there is no presenter.
     */
    public final class BindEmailCallback extends Lambda implements Function0 {
        public BindEmailCallback() {
            super(0);
        }

        @Override
        public Object invoke() {
            reloadSettings();
            return Unit.INSTANCE;
        }

        public final void reloadSettings() {
            PushSettingPresenter pushSettingPresenter = PushSettingActivity.this.getPresenter();
            if (pushSettingPresenter != null) {
                pushSettingPresenter.loadPushSettings();
            }
        }
    }

    /**
     * Click action for the "set email" entry, registered through SafeClickUtil.
     */
    public final class BindEmailClick extends Lambda implements Function1 {
        public BindEmailClick() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        public final void onClick(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            showBindEmailDialog();
        }
    }

    /**
     * Click action for the push_manager row; it opens the system notification settings for this
     * activity.
     */
    final class PushManagerClick extends Lambda implements Function1 {
        public PushManagerClick() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        public final void onClick(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            PushUtils.openNotificationSettings(PushSettingActivity.this);
        }
    }

    /**
     * Click action for the "reset email" entry. It does the same as BindEmailClick and opens the
     * bind dialog.
     */
    public final class ResetEmailClick extends Lambda implements Function1 {
        public ResetEmailClick() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        public final void onClick(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            showBindEmailDialog();
        }
    }

    /**
     * Starts a WeChat login. AuthResultCallback receives the response and requests the token.
     */
    public final class WechatFocusClick extends Lambda implements Function1 {
        public WechatFocusClick() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        public final void onClick(View  it) {
            Intrinsics.checkNotNullParameter(it, "it");
            WechatHelper.requestLogin(new AuthResultCallback(PushSettingActivity.this));
        }
    }

    /**
     * Static, so it holds only the mini program data captured when the follow dialog was built,
     * not the activity.
     */
    static final class FocusWechatAction extends Lambda implements Function0 {
        private final MiniProgramData data;

        FocusWechatAction(MiniProgramData data) {
            super(0);
            this.data = data;
        }

        @Override
        public Object invoke() {
            WechatHelper.launchMiniProgram(data);
            return Unit.INSTANCE;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    /**
     * saveDefaultData runs on every pause, including the trip to the system notification settings
     * that onResume or a click may start.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PushSettingPresenter pushSettingPresenter = getPresenter();
        if (pushSettingPresenter != null) {
            pushSettingPresenter.saveDefaultData();
        }
    }

    /**
     * Applies a "params" extra holding a JSON object keyed by setting type. Each grandchild in the
     * cached default settings (category, then list item, then child) whose type is a key is saved
     * as enabled when its value equals the string "1". Any other value, including the number 1,
     * saves false. The presenter then always reloads the settings.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (getIntent().hasExtra("params")) {
                String stringExtra = getIntent().getStringExtra("params");
                // If the extra holds a null string, the object stays null: no entry matches, but
                // the extra is still removed below.
                JSONObject jSONObject = stringExtra == null ? null : new JSONObject(stringExtra);
                // Matching uses the cached default file, not the presenter's current data, so a
                // key whose type is absent there is ignored.
                List<PushSettingData> cached = FilterUtils.loadCachedList(requireContext(), "default_push_setting.json", PushSettingData.class);
                boolean pendingPush = false;
                if(cached != null) {
                    for (PushSettingData pushSettingData : cached) {
                        List<PushSettingChildData> List = pushSettingData.getList();
                        if(List == null) continue;
                        for(PushSettingChildData pushSettingChildData : List) {
                            List<PushSettingChildData> childData = pushSettingChildData.getChildren();
                            if(childData == null) continue;
                            for (PushSettingChildData pushSettingChildData2 : childData) {
                                boolean bchildhas = false;
                                if(jSONObject != null && jSONObject.has(pushSettingChildData2.getType())) {
                                    bchildhas = true;
                                }
                                if(bchildhas) {
                                    String type = pushSettingChildData2.getType();
                                    boolean bchildenable = Intrinsics.areEqual(type == null ? null : jSONObject.get(type), "1");
                                    // Grandchildren under PUSH_ALL need the system permission.
                                    // Without it the notification settings page is opened once
                                    // and that child is not saved yet.
                                    if(Intrinsics.areEqual(pushSettingChildData.getType(), "PUSH_ALL")) {
                                        if(!PushUtils.areNotificationsEnabled2(this)) {
                                            // Opens the settings page at most once per resume, and
                                            // not again on the resume right after one that already
                                            // opened it.
                                            if(!pendingPush && !paramsSettingsOpened) {
                                                PushUtils.openNotificationSettings(this);
                                            }
                                            pendingPush = true;
                                        } else {
                                            PushSettingPresenter presenter = getPresenter();
                                            if (presenter != null) {
                                                PushSettingPresenter.updatePushSettingWithDefaults(presenter, pushSettingChildData2.getType(), bchildenable, null, 4, null);
                                            }
                                        }
                                    } else {
                                        PushSettingPresenter presenter = getPresenter();
                                        if (presenter != null) {
                                            PushSettingPresenter.updatePushSettingWithDefaults(presenter, pushSettingChildData2.getType(), bchildenable, null, 4, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The extra is kept for one return from the notification settings page, so
                // permission-dependent values can apply then; otherwise it is removed so params
                // apply only once, not on every later resume.
                if(!pendingPush || paramsSettingsOpened) {
                    getIntent().removeExtra("params");
                }
                // Example without permission: the first resume opens the settings page, keeps the
                // extra and sets this flag to true. The next resume does not reopen the page and
                // removes the extra; it saves the PUSH_ALL entries only if permission was granted
                // in between.
                paramsSettingsOpened = pendingPush;
            }
            PushSettingPresenter presenter2 = getPresenter();
            if(presenter2 != null) {
                presenter2.loadPushSettings();
            }
        } catch (JSONException e) {
            // A malformed params string raises JSONException, which is rethrown unchanged out of
            // onResume.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Binds all views here, since setupViews is empty. The title is set first, then the message,
     * email and WeChat sections, each reading the presenter's data at that moment.
     */
    @Override
    protected void trackPage() {
        showTitle(R.string.push_setting);
        bindMessageViews();
        bindEmailViews();
        bindWechatViews();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null params adds no extra, so onResume skips the params handling and only reloads.
         */
        public final void start(Context context, String params) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PushSettingActivity.class);
            if (params != null) {
                intent.putExtra("params", params);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Static shortcut to Launcher.start.
     */
    public static final void open(Context context,String params) {
        PushSettingActivity.Companion.start(context, params);
    }

    @Override
    protected void setupViews() {
    }
}
