/*
 * Shows a source card with a logo, name, subtitle and an action button; the action button opens a
 * deep link built from the configuration and the data ids. onCreate copies the arguments into
 * fields, createContentView inflates and wires the views, and onContentViewCreated fills them from
 * the config and logs a show event. Each way of closing is reported: the close icon and the back
 * key log a close event, and the action button logs a button event. Outside taps do not close the
 * dialog. The optional dismiss callback runs on every dismissal, whatever the cause.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.SdkDialogConfig;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class SdkSourceDialog extends BaseDialog {

    public static final Factory FACTORY = new Factory();

    private TextView tipsView;
    private TextView nameView;
    private AppCompatImageView logoView;
    private Button moreButton;

    /**
     * These fields start empty and are filled in onCreate; config stays null when it is not in the
     * arguments.
     */
    private String configType = "";
    private String fromSource = "";
    private String title = "";
    private String dataId = "";
    private SdkDialogConfig config;

    /**
     * Runs after every dismissal, whatever closed the dialog.
     */
    private DialogCallback dismissCallback;
    /**
     * An optional hook run after the scheme is opened and before the dialog closes.
     */
    private Function0<Unit> moreCallback;

    public SdkSourceDialog() {
    }

    public final Function0<Unit> getMoreCallback() {
        return this.moreCallback;
    }

    public final void setMoreCallback(Function0<Unit> moreCallback) {
        this.moreCallback = moreCallback;
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);

        // Without a config, the logo, tips and button keep what the layout defines; only the name
        // is set.
        SdkDialogConfig config = this.config;
        if (config != null) {
            if (logoView != null) {
                ImageLoader.loadRoundedDefault(logoView, R.drawable.ic_dialog_sdk_enterprise_logo, config.icon);
            }
            if (tipsView != null) {
                tipsView.setText(CommonUtils2.isEmpty(config.subtitle) ? "" : config.subtitle);
            }

            if (moreButton != null) {
                // An empty button title falls back to the app's own string resource.
                moreButton.setText(CommonUtils2.isEmpty(config.buttonTitle) ? context.getString(R.string.str_get_details) : config.buttonTitle);
            }
        }

        if (nameView != null) {
            nameView.setText(CommonUtils2.isEmpty(title) ? "" : title);
        }

        String eventName = TrackingKeys.CLIPBOARD_POP_SHOW;
        EventTracker.trackShowFrom(eventName, title, fromSource);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 布局
        View rootView = inflater == null ? null : inflater.inflate(R.layout.dialog_mainpage_from_sdk, container, false);

        if (rootView != null) {
            nameView = rootView.findViewById(R.id.tvName);
            tipsView = rootView.findViewById(R.id.tvtips);
            moreButton = rootView.findViewById(R.id.btnClickMore);
            logoView = rootView.findViewById(R.id.ivLogo);

            if (moreButton != null) {
                // A tap only does something when dataId is non-empty; otherwise the dialog stays
                // open. The order is: open the scheme and report the click, then run the optional
                // callback, then dismiss.
                SafeClickUtil.setSafeClickListener(
                        moreButton,
                        (v) -> {
                            if (!CommonUtils2.isEmpty(dataId)) {
                                SdkSourceDialog.this.reportAndOpenScheme();

                                Function0<Unit> callback = SdkSourceDialog.this.getMoreCallback();
                                if (callback != null) {
                                    callback.invoke();
                                }

                                SdkSourceDialog.this.dismissAllowingStateLoss();
                            }
                            // The listener is a Kotlin function type, so it must return
                            // Unit.INSTANCE.
                            return Unit.INSTANCE;
                        }
                );
            }

            // 关闭按钮处理
            AppCompatImageView ivClose = rootView.findViewById(R.id.ivClose);
            // Reports the close before dismissing, so the event is logged while the fields are
            // still set.
            ivClose.setOnClickListener(
                    v -> {
                        SdkSourceDialog.this.reportClose();
                        dismissAllowingStateLoss();
                    }
            );

        }

        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Android delivers both down and up for a key, so only ACTION_UP reports, which gives
            // one event per press. Returning false leaves the back press to the default handling,
            // so the dialog still closes.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    reportClose();
                }
                return false;
            });
        }

        if (dialog != null) {
            // Outside taps are disabled, so the dialog can only be closed through the icon, the
            // back key or the action button.
            dialog.setCanceledOnTouchOutside(false);
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title", "");
            dataId = arguments.getString("dataId", "");
            configType = arguments.getString("configType", "");
            fromSource = arguments.getString("comefrom", "");
            config = arguments.getParcelable("config");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs after the base handling, so it fires once the dialog is already
        // dismissed.
        super.onDismiss(dialog);
        DialogCallback callback = this.dismissCallback;
        if (callback != null) {
            callback.onAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Index 0 is the screen width, so on a 1080 px screen the dialog is about 799 px wide,
        // cast down from 799.2.
        int width = (int) (ScreenUtils.getScreenSize(getContext())[0] * 0.74);
        setWindowLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public final void setDismissCallback(DialogCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }


    /**
     * Logs only when a config is present. The map stores title under "comefrom" and fromSource
     * under "content", along with a fixed close status.
     */
    private void reportClose() {
        SdkDialogConfig item = config;
        if (item != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("comefrom", title);
            params.put("content", fromSource);
            params.put("status", "弹窗关闭");

            String sc1 = TrackingKeys.CLIPBOARD_POP_CLICK;
            EventTracker.trackClickRaw(sc1, params);
        }
    }


    /**
     * Opens the scheme only when it is non-empty, and logs the button click whenever a config is
     * present, even if no scheme was opened.
     */
    private void reportAndOpenScheme() {
        SdkDialogConfig item = config;
        if (item != null) {
            if (!CommonUtils2.isEmpty(item.schemeUrl)) {
                String schemeUrl = item.schemeUrl;

                // Each "kuaicha_dataId" placeholder in the scheme is filled with the matching comma-separated id
                final List<String> schemeUrlList = StringsKt.split(schemeUrl, new String[]{"kuaicha_dataId"}, false, 0);
                final List<String> switchNoList = StringsKt.split(dataId, new String[]{","}, false, 0);
                if (schemeUrlList.size() == (switchNoList.size() + 1)) {
                    final SpannableStringBuilder content = new SpannableStringBuilder();
                    for (int i = 0; i < switchNoList.size(); i++) {
                        content.append(schemeUrlList.get(i)).append(switchNoList.get(i));
                    }
                    // Appends the text after the last placeholder. With no placeholder and one id,
                    // this piece is the whole URL.
                    content.append(schemeUrlList.get(schemeUrlList.size() - 1));
                    AppLog.debug("SdkSourceDialog", "content: " + content);

                    AppNavigator.openScheme(context, content.toString());
                } else {
                    AppNavigator.openScheme(context, item.schemeUrl);
                }
            }


            // The map keys mirror the ones used in reportClose; only the status value differs.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("comefrom", title);
            params.put("content", fromSource);
            params.put("status", "弹窗按钮");

            String sc1 = TrackingKeys.CLIPBOARD_POP_CLICK;
            EventTracker.trackClickRaw(sc1, params);
        }
    }

    public static SdkSourceDialog newInstance(String title, String dataId, String configType, String comefrom, SdkDialogConfig config) {
        return FACTORY.create(title, dataId, configType, comefrom, config);
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The keys here must match the ones read in onCreate; config travels as a Parcelable.
         */
        public final SdkSourceDialog create(String title, String dataId, String configType, String comefrom, SdkDialogConfig config) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("dataId", dataId);
            bundle.putString("configType", configType);
            bundle.putString("comefrom", comefrom);
            bundle.putParcelable("config", config);

            SdkSourceDialog guideDialog = new SdkSourceDialog();
            guideDialog.setArguments(bundle);
            return guideDialog;
        }
    }
}
