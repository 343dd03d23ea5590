/*
 * Builds the settings screen: trackPage looks up the views, shows the title and version text, and
 * binds each row to a static handler that is given the activity explicitly. Most rows open another
 * activity, or an in-app web page whose address comes from RequestApi. The push switch and the
 * clear-cache row hand their work to the SettingPresenter, which may be null, so every use checks
 * it first. onResume asks the presenter for the push flag and sets the update badge each time the
 * screen returns, and the public methods setPushSwitchChecked and updateCacheSize let other code
 * refresh the switch and the cache label.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.settings.SettingPresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;
import com.evtanix.yuqing.utils.file.UriFileUtils;
import com.evtanix.yuqing.view.activity.PermissionSettingActivity;
import com.evtanix.yuqing.view.adapter.ChoiceCallback;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.dialog.CommonAlertDialog;
import com.evtanix.yuqing.view.dialog.SelectExitDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingActivity extends BaseMVPActivity<SettingActivity, SettingPresenter> {

    /**
     * Assigned in trackPage. Its listener forwards every change of state to the presenter,
     * including changes made through setPushSwitchChecked.
     */
    private SwitchCompat switchPush;
    /**
     * Update badge; onResume shows it only while UpdateChecker reports an update.
     */
    private AppCompatImageView redIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Left empty; view lookup and listener binding are done in trackPage instead.
     */
    @Override
    protected void setupViews() {

    }

    private static void onThemeClick(SettingActivity activity, View view) { // 深色模式
        AppNavigator.openActivity(activity, ThemeActivity.class, true);
    }

    private static void onPersonInfoPermissionClick(SettingActivity activity, View view) {
        PermissionSettingActivity.Companion.launch(activity);
    }

    private static void onExitLoginClick(SettingActivity activity, View view) {
        activity.showExitDialog();
    }

    /**
     * Passes the new switch state to the presenter as the recommend flag; with no presenter the
     * switch only changes visually and nothing is stored.
     */
    private static void onPushSwitchChanged(SettingActivity activity,
                                            CompoundButton compoundButton,
                                            boolean isChecked) {
        SettingPresenter presenter = activity.getPresenter();
        if (presenter != null) {
            presenter.setRecommendFlag(isChecked);
        }
    }

    private static void onVersionClick(SettingActivity activity, View view) {
        AppNavigator.openActivity(activity, AboutProductActivity.class, true);
    }

    private static void onPrivacyClick(SettingActivity activity, View view) {
        AppNavigator.openActivity(activity, PrivacyActivity.class, true);
    }

    /**
     * Opens the help URL from RequestApi in an in-app page titled with the toushu string. The web
     * rows below follow the same pattern with their own URL and title, and all of them pass true
     * as the last argument except the user agreement, which passes false.
     */
    private static void onToushuClick(SettingActivity activity, View view) {
        AppNavigator.openWebPageWithParams(
            activity.requireContext(),
            RequestApi.getInstance().getNewServerHelpUrl(),
            activity.requireContext().getResources().getString(R.string.toushu),
            true);
    }

    private static void onClearAccountClick(SettingActivity activity, View view) {
        AppNavigator.openWebPageWithParams(
            activity.requireContext(),
            RequestApi.getInstance().getWithdrawUrl(),
            activity.requireContext().getResources().getString(R.string.clear_account),
            true);
    }

    private static void onPersonInfoAboutClick(SettingActivity activity, View it) {
        AppNavigator.openWebPageWithParams(
            activity.requireContext(),
            RequestApi.getInstance().getPrivacyPageUrl(),
            activity.requireContext().getResources().getString(R.string.person_info_about),
            true);
    }

    private static void onThirdSdkInfoClick(SettingActivity activity, View view) {
        AppNavigator.openWebPageWithParams(
            activity.requireContext(),
            RequestApi.getInstance().getSupportPageUrl(),
            activity.requireContext().getResources().getString(R.string.third_sdk_info),
            true);
    }

    private static void onUserAgreementClick(SettingActivity activity, View view) {
        AppNavigator.openWebPageWithParams(
            activity.requireContext(),
            RequestApi.getInstance().getHelpPageUrl(),
            activity.requireContext().getResources().getString(R.string.user_agreement),
            false);
    }

    /**
     * The listener ignores the Integer it receives, so any value reported by the dialog leads to
     * logout.
     */
    private void showExitDialog() {
        SelectExitDialog dialog = SelectExitDialog.FACTORY.create();
        dialog.setListener(new ChoiceCallback() {
            @Override
            public void onValueChanged(Integer it) {
                // 退出登录，参数取默认值
                LoginHelper.logout$default(false, 1, null);
                // Closes settings once logout has been requested.
                SettingActivity.this.finish();
            }
        });
        // The tag only names the fragment inside the fragment manager.
        dialog.show(getSupportFragmentManager(), "sexDialog");
    }

    /**
     * Adds the byte sizes of the external DCIM directory and the app cache directory, then formats
     * the total into cache_x. For example, 1048576 + 524288 gives 1572864, which is passed to
     * formatFileSize. On tablets nothing is computed and the label keeps its current text.
     */
    public final void updateCacheSize() {
        if (!ScreenUtils.isTablet(this)) {
            String cache = FileUtils.getExternalDirectory(Environment.DIRECTORY_DCIM);
            long cacheSize = UriFileUtils.getFolderSizeByPath(cache);

            String updateTempCache = FileUtils.getCacheDir(this);
            long updateCacheSize = UriFileUtils.getFolderSizeByPath(updateTempCache);

            ((AppCompatTextView) findViewById(R.id.cache_x))
                .setText(UriFileUtils.formatFileSize(updateCacheSize + cacheSize));
        }
    }

    /**
     * Null check is needed because switchPush is only assigned in trackPage.
     */
    public final void setPushSwitchChecked(boolean flag) {
        if (switchPush != null) {
            switchPush.setChecked(flag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingPresenter presenter = this.getPresenter();
        if (presenter != null) {
            // Re-fetched on every resume, so the switch reflects the stored flag after returning
            // from other screens.
            presenter.fetchIndividuationFlag();
        }
        // Badge visibility is recomputed on each resume, so it hides again once no update is
        // reported.
        if (UpdateChecker.hasUpdate()) {
            if (redIcon != null) {
                redIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (redIcon != null) {
                redIcon.setVisibility(View.GONE);
            }
        }

    }


    /**
     * All view binding for this screen happens here, not in setupViews.
     */
    @Override
    protected void trackPage() {
        showTitle(R.string.setting_str);
        View theme = findViewById(R.id.theme);
        if (theme != null) {
            // 只支持Andorid10的手机
            theme.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? View.VISIBLE : View.GONE);
            theme.setOnClickListener(v -> onThemeClick(SettingActivity.this, v));
        }
        // The version_code string is joined directly to the version name; no separator is added.
        String versionStr = requireContext().getResources().getString(R.string.version_code) + KeyboardUtils.getVersionName(requireContext());
        switchPush = findViewById(R.id.switch_push);
        redIcon = findViewById(R.id.red_icon);
        if (switchPush != null) {
            switchPush.setOnCheckedChangeListener((compoundButton, isChecked) -> onPushSwitchChanged(SettingActivity.this, compoundButton, isChecked));
        }

        // The cache label is filled once on entry; after that it changes only when updateCacheSize
        // is called again.
        updateCacheSize();
        View clearCache = findViewById(R.id.clear_cache);
        if (clearCache != null) {
            SafeClickUtil.setSafeClickListener(clearCache, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    SettingPresenter settingPresenter = SettingActivity.this.getPresenter();
                    // If the presenter reports isLoaded, a clear is treated as already running and
                    // only a toast appears. In every other case, including a null presenter, the
                    // confirmation dialog is shown.
                    if ((settingPresenter != null) && settingPresenter.isLoaded()) {
                        ToastUtils.showToastRes(R.string.clear_cache_ing);
                    } else {
                        CommonAlertDialog dialog = CommonAlertDialog.Factory.createWithDefaultMask(CommonAlertDialog.FACTORY, ResourceUtils.getString2(R.string.str_tips), ResourceUtils.getString2(R.string.clear_cache_msg),0, ResourceUtils.getString2(R.string.confirm), 0,  ResourceUtils.getString2(R.string.cancel), 0, 84,  null);
                        // Confirm starts the presenter's storage check; cancel only dismisses.
                        dialog.setListeners(v -> onConfirmClick(SettingActivity.this, dialog, v), v -> onCancelClick(dialog, v));
                        dialog.show(SettingActivity.this.getSupportFragmentManager(), "ClearCacheDialog");
                    }
                    // Function1 requires a return value, so Unit.INSTANCE is returned.
                    return Unit.INSTANCE;
                }
            });
        }
        // These rows must exist in the layout; their lookups are used directly, without the null
        // checks applied to theme, switch_push and clear_cache.
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.version_name);
        appCompatTextView.setText(versionStr);
        findViewById(R.id.version_layout).setOnClickListener(v -> onVersionClick(SettingActivity.this, v));
        findViewById(R.id.private_setting).setOnClickListener(v -> onPrivacyClick(SettingActivity.this, v));
        findViewById(R.id.toushu).setOnClickListener(v -> onToushuClick(SettingActivity.this, v));
        findViewById(R.id.clear_account).setOnClickListener(v -> onClearAccountClick(SettingActivity.this, v));
        findViewById(R.id.person_info_about).setOnClickListener(v -> onPersonInfoAboutClick(SettingActivity.this, v));
        findViewById(R.id.third_sdk_info).setOnClickListener(v -> onThirdSdkInfoClick(SettingActivity.this, v));
        findViewById(R.id.user_agreement).setOnClickListener(v -> onUserAgreementClick(SettingActivity.this, v));
        findViewById(R.id.person_info_and_permission).setOnClickListener(v -> onPersonInfoPermissionClick(SettingActivity.this, v));
        findViewById(R.id.exit_login).setOnClickListener(v -> onExitLoginClick(SettingActivity.this, v));
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the activity's state has been
     * saved.
     */
    private static void onCancelClick(CommonAlertDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * The storage check starts before the dialog closes; with a null presenter the dialog just
     * closes.
     */
    private static void onConfirmClick(SettingActivity activity, CommonAlertDialog dialog, View v) {
        SettingPresenter presenter = activity.getPresenter();
        if (presenter != null) {
            presenter.startStorageCheck();
        }
        dialog.dismissAllowingStateLoss();
    }
}
