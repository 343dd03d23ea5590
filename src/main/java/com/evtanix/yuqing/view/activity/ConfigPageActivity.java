/*
 * Debug configuration screen that shows build and device details and lets a tester pick the server
 * environment and location mode, set a custom coordinate, edit cookies and the cookie refresh
 * interval, toggle log and feature switches, and seed or clear the shown-keys record of
 * AppraisePopHelper. trackPage looks up the views into fields and wires most buttons, and
 * setupViews fills and wires the rest; every use of a field is null-checked, so views missing from
 * the layout are skipped. Most settings are written to ConfigManager, LocationPrefs or SpUtils as
 * soon as they change. The server environment is different: it is only held in selectedEnv until
 * the restart button saves it, logs out when needsRestart says so, and relaunches the app.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.LocationPrefs;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.utils.backdialog.AppraisePopHelper;
import com.evtanix.yuqing.view.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ConfigPageActivity extends BaseActivity {
    /**
     * Shared entry point, so callers can open the screen through ConfigPageActivity.launcher or
     * the static start below.
     */
    public static final Launcher launcher = new Launcher();
    private AppCompatTextView pandoraTestView;
    private AppCompatTextView locationConfirmView;
    private AppCompatEditText longitudeInput;
    private AppCompatEditText latitudeInput;
    private LinearLayout customizeLayout;
    private AppCompatEditText loginTimeInput;
    private AppCompatTextView packageTimeView;
    private AppCompatTextView branchView;
    private AppCompatTextView commitView;
    private AppCompatTextView uuidView;
    private AppCompatTextView cpuView;
    private AppCompatTextView userIdView;
    private SwitchCompat logSwitch;
    private SwitchCompat wechatProSwitch;
    private SwitchCompat ifindSwitch;
    private RadioGroup envGroup;
    private RadioGroup locationGroup;
    private AppCompatTextView webViewTestView;
    private AppCompatTextView switchTestView;

    /**
     * The environment in effect when this instance was created; needsRestart compares the user's
     * choice against this value.
     */
    private int initialEnv = ConfigManager.getServerConfig();
    /**
     * The environment picked in envGroup, stored in ConfigManager only when restart_app is
     * clicked.
     */
    private int selectedEnv = ConfigManager.getServerConfig();
    /**
     * Also read in trackPage to decide whether the custom-coordinate inputs start visible, so
     * value 3 opens the screen with them shown.
     */
    private int selectedLocation = ConfigManager.getLocationConfig();

    /**
     * Its constructor is private, so the launcher field holds the only instance.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null context is ignored rather than failing, so callers need not check it.
         */
        public final void start(Context context) {
            if (context == null) {
                return;
            }
            context.startActivity(new Intent(context, ConfigPageActivity.class));
        }
    }

    public static final void start(Context context) {
        launcher.start(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_page;
    }

    /**
     * Reads the fields assigned in trackPage; if this ran before they were set, every null check
     * below would skip its view.
     */
    @Override
    protected void setupViews() {
        // The build time, branch and commit are fixed strings formatted into the layout's string
        // resources, not values read at runtime.
        if (packageTimeView != null) {
            packageTimeView.setText(getString(R.string.make_packagetime, "2026/10/15 17:06:56"));
        }
        if (branchView != null) {
            branchView.setText(getString(R.string.gitBranch, "master"));
        }
        if (commitView != null) {
            commitView.setText(getString(R.string.gitCommit, "0df89b9"));
        }
        if (uuidView != null) {
            uuidView.setText(getString(R.string.uuid, CommonUtils2.getDeviceUuid(MainApplication.getApplication())));
        }
        if (userIdView != null) {
            userIdView.setText(getString(R.string.userId, UserSession.getUserId()));
        }
        if(logSwitch != null) {
            // The switch is set from the stored value before its listener is attached, so loading
            // the screen does not write the setting back.
            logSwitch.setChecked(ConfigManager.isLogOpen());
        }
        if(logSwitch != null) {
            logSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
                ConfigManager.setLogOpen(isChecked);
            }));
        }
        if (wechatProSwitch != null) {
            wechatProSwitch.setChecked(ConfigManager.isWechatProOpen());
        }
        if (wechatProSwitch != null) {
            wechatProSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ConfigManager.setWechatProOpen(isChecked);
            });
        }
        if (envGroup != null) {
            //初始化选中
            switch (ConfigManager.getServerConfig()) {
                case 0:
                    envGroup.check(R.id.dev);
                    break;
                case 2:
                    envGroup.check(R.id.pro);
                    break;
                case 3:
                    envGroup.check(R.id.pre_pro);
                    break;
                case 1:
                    envGroup.check(R.id.test);
                    break;
                case 4:
                    envGroup.check(R.id.test1);
                    break;
                case 5:
                    envGroup.check(R.id.pre_pro_2);
                    break;
                default:
                    envGroup.check(R.id.pro);
                    break;
            }
            //RadioGroup监听
            envGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // An id not listed here leaves selectedEnv unchanged.
                switch (checkedId) {
                    case R.id.dev:
                        selectedEnv = 0;
                        break;
                    case R.id.pro:
                        selectedEnv = 2;
                        break;
                    case R.id.pre_pro:
                        selectedEnv = 3;
                        break;
                    case R.id.test:
                        selectedEnv = 1;
                        break;
                    case R.id.test1:
                        selectedEnv = 4;
                        break;
                    case R.id.pre_pro_2:
                        selectedEnv = 5;
                        break;
                }
            });
        }
        if (locationGroup != null) {
            //初始化选中
            switch (ConfigManager.getLocationConfig()) {
                case 1:
                    locationGroup.check(R.id.rbBeijing);
                    break;
                case 2:
                    locationGroup.check(R.id.rbHangzhou);
                    break;
                case 4:
                    locationGroup.check(R.id.rbShanghai);
                    break;
                case 5:
                    locationGroup.check(R.id.rbGuangzhou);
                    break;
                case 3:
                    locationGroup.check(R.id.rbCustomize);
                    break;
                case 6:
                    locationGroup.check(R.id.rbShenzhen);
                    break;
                case 0:
                default:
                    locationGroup.check(R.id.rbDefault);
                    break;
            }
            //RadioGroup监听
            locationGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // The custom inputs are hidden first and shown again only in the rbCustomize
                // branch, so switching away from custom always hides them.
                if(customizeLayout != null){
                    customizeLayout.setVisibility(View.GONE);
                }
                switch (checkedId) {
                    case R.id.rbBeijing:
                        selectedLocation = 1;
                        break;
                    case R.id.rbHangzhou:
                        selectedLocation = 2;
                        break;
                    case R.id.rbShanghai:
                        selectedLocation = 4;
                        break;
                    case R.id.rbGuangzhou:
                        selectedLocation = 5;
                        break;
                    case R.id.rbShenzhen:
                        selectedLocation = 6;
                        break;
                    case R.id.rbCustomize:
                        if(customizeLayout != null){
                            customizeLayout.setVisibility(View.VISIBLE);
                        }
                        selectedLocation = 3;
                        break;
                    case R.id.rbDefault:
                        selectedLocation = 0;
                        break;
                }
                ConfigManager.setLocationConfig(selectedLocation);
            });
        }
        if (Build.SUPPORTED_ABIS != null) {
            StringBuilder builder = new StringBuilder();
            // Each ABI is followed by ", ", so the text keeps a trailing separator, for example
            // "arm64-v8a, armeabi-v7a, ".
            for (String abi : Build.SUPPORTED_ABIS) {
                builder.append(abi + ", ");
            }
            if (cpuView != null) {
                cpuView.setText(getString(R.string.cpu, builder.toString()));
            }
        }
    }

    /**
     * Despite the name, this method sets the title, binds most views into fields and attaches the
     * click handlers for the cookie, location, test and restart controls.
     */
    @Override
    protected void trackPage() {
        showTitle(R.string.set_config);
        packageTimeView = findViewById(R.id.makePackageTime);
        branchView = findViewById(R.id.GitBranch);
        commitView = findViewById(R.id.GitCommit);
        uuidView = findViewById(R.id.UUID);
        userIdView = findViewById(R.id.userId);
        cpuView = findViewById(R.id.cpu);
        envGroup = findViewById(R.id.env);
        locationGroup = findViewById(R.id.location);
        logSwitch = findViewById(R.id.openlog);
        wechatProSwitch = findViewById(R.id.openWechatPro);
        ifindSwitch = findViewById(R.id.ifindSwitch);
        webViewTestView = findViewById(R.id.tvWebViewTest);
        //switch test
        switchTestView = findViewById(R.id.tvSwitchTest);
        loginTimeInput = findViewById(R.id.input_aso_login_time);
        //测试潘多拉
        pandoraTestView = findViewById(R.id.tvPandoraTest);
        customizeLayout = findViewById(R.id.groupLocationCustomize);
        // Initial visibility follows selectedLocation, which matches the radio selection that
        // setupViews makes from the same stored config.
        if(customizeLayout != null){
            if(selectedLocation == 3){
                customizeLayout.setVisibility(View.VISIBLE);
            }else {
                customizeLayout.setVisibility(View.GONE);
            }
        }
        locationConfirmView = findViewById(R.id.tvLocationConfirm);
        latitudeInput = findViewById(R.id.etLocationCustomizeLatitude);
        longitudeInput = findViewById(R.id.etLocationCustomizeLongitude);
        // A stored 0.0 is treated as unset and leaves the input empty, so a genuine zero
        // coordinate is never shown back.
        if(LocationPrefs.getCustomLatitude() != 0.0){
            if(latitudeInput != null){
                latitudeInput.setText(String.valueOf(LocationPrefs.getCustomLatitude()));
            }
        }
        if(LocationPrefs.getCustomLongitude() != 0.0){
            if(longitudeInput != null){
                longitudeInput.setText(String.valueOf(LocationPrefs.getCustomLongitude()));
            }
        }
        AppCompatEditText refreshInterval = findViewById(R.id.setRefreshCookie);
        if(refreshInterval != null){
            // Shows the current interval so the user edits the existing value.
            refreshInterval.setText(String.valueOf(CookieHelper.getRefreshInterval()));
        }
        View refreshCookieSet = findViewById(R.id.refreshCookieSet);
        if (refreshCookieSet != null){
            SafeClickUtil.setSafeClickListener(refreshCookieSet, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    if(refreshInterval != null){
                        Editable text = refreshInterval.getText();
                        if(text != null){
                            String s = text.toString();
                            if(s != null){
                                // Empty or non-numeric text does not parse and is ignored.
                                Long interval = StringsKt.toLongOrNull(s);
                                if(interval != null){
                                    CookieHelper.instance.updateRefreshInterval(interval);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        AppCompatEditText cookieKey = findViewById(R.id.cookieKey);
        AppCompatEditText cookieValue = findViewById(R.id.cookieValue);
        View cookieSet = findViewById(R.id.cookieSet);
        if(cookieSet != null){
            SafeClickUtil.setSafeClickListener(cookieSet, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    // A missing key or value view, or null text, passes null for that argument to
                    // putCookie.
                    CookieHelper.instance.putCookie(cookieKey != null && cookieKey.getText() != null ? cookieKey.getText().toString() : null, cookieValue != null && cookieValue.getText() != null ? cookieValue.getText().toString() : null);
                    return Unit.INSTANCE;
                }
            });
        }
        if(webViewTestView != null){
            SafeClickUtil.setSafeClickListener(webViewTestView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    WebviewTestActivity.Companion.launch(ConfigPageActivity.this);
                    return Unit.INSTANCE;
                }
            });
        }
        if(switchTestView != null){
            SafeClickUtil.setSafeClickListener(switchTestView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    TestSwitchOnSettingActivity.Launcher.start(ConfigPageActivity.this);
                    return Unit.INSTANCE;
                }
            });
        }
        if (pandoraTestView != null) {
            SafeClickUtil.setSafeClickListener(pandoraTestView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    return Unit.INSTANCE;
                }
            });
        }
        if (locationConfirmView != null) {
            SafeClickUtil.setSafeClickListener(locationConfirmView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    // Text that does not parse as a double, including empty text, is stored as
                    // 0.0, which the prefill check above then treats as unset.
                    Double latitude = latitudeInput != null && latitudeInput.getText() != null ? StringsKt.toDoubleOrNull(String.valueOf(latitudeInput.getText())) : null;
                    LocationPrefs.setCustomLatitude(latitude != null ? latitude : 0.0);
                    Double longitude = longitudeInput != null && longitudeInput.getText() != null ? StringsKt.toDoubleOrNull(String.valueOf(longitudeInput.getText())) : null;
                    LocationPrefs.setCustomLongitude(longitude != null ? longitude : 0.0);
                    // The coordinates are also written to the yq_sp_info preferences as floats, so
                    // the precision drops to about seven significant digits; 30.123456789 is
                    // stored as roughly 30.123457.
                    SpUtils.putFloat("yq_sp_info", "customLongitude", (float) LocationPrefs.getCustomLongitude());
                    SpUtils.putFloat("yq_sp_info", "customLatitude", (float) LocationPrefs.getCustomLatitude());
                    ToastUtils.showToast("保存成功");
                    return Unit.INSTANCE;
                }
            });
        }
        if(ifindSwitch != null) {
            // The switch shows and sets the static ConfigHolder.configLoaded flag directly rather
            // than a ConfigManager setting.
            ifindSwitch.setChecked(ConfigHolder.configLoaded);
        }
        if(ifindSwitch != null) {
            ifindSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ConfigHolder.configLoaded = isChecked;
            });
        }
        View restartApp = findViewById(R.id.restart_app);
        if (restartApp != null) {
            restartApp.setOnClickListener(view -> {
                // The chosen environment is saved before the logout check and the delayed
                // relaunch, so the restarted app starts with it.
                ConfigManager.setServerConfig(selectedEnv);
                if (needsRestart()) {
                    // Logging out with false happens before the relaunch, so the old session is
                    // cleared before the app starts on the new server.
                    LoginHelper.logout(false);
                }
                // The relaunch runs 500 ms later on GlobalHandler, after the click handler and
                // logout have returned.
                GlobalHandler.postDelay(() -> ConfigPageActivity.relaunchMain(), 500);
            });
        }
        View clearAsoInfo = findViewById(R.id.clear_aso_info);
        if (clearAsoInfo != null) {
            clearAsoInfo.setOnClickListener(v -> {
                // Both the persisted yq_pop_back_info preferences and the in-memory key set are
                // cleared, so the popup record is empty now and after a restart.
                SpUtils.clear("yq_pop_back_info");
                AppraisePopHelper.INSTANCE.getShownKeys().clear();
            });
        }
        View confirmLoginAso = findViewById(R.id.confirm_login_aso);
        if (confirmLoginAso != null) {
            confirmLoginAso.setOnClickListener(v -> {
                // Empty or non-numeric input gives 0. Valid text is parsed twice, once to test it
                // and once to use it.
                int loginTime = loginTimeInput != null && loginTimeInput.getText() != null && StringsKt.toIntOrNull(String.valueOf(loginTimeInput.getText())) != null ? StringsKt.toIntOrNull(String.valueOf(loginTimeInput.getText())) : 0;
                // A negative count adds nothing. For input 3 the loop adds four keys, current year
                // and month with day suffixes 0, 1, 2 and 3, marking those days as already shown.
                if(loginTime >= 0){
                    for (int i = 0; i <= loginTime; i++) {
                        AppraisePopHelper.INSTANCE.getShownKeys().add(DateUtils.getCurrentYear() + "-" + DateUtils.getCurrentMonth() + "-" + i);
                    }
                }
            });
        }
    }

    /**
     * Returns false when the choice is unchanged, or when moving from 3 or 5 to 2. For example, 3
     * to 2 returns false, while 2 to 0 and 1 to 4 reach the final expression and return true,
     * which makes the restart handler log out.
     */
    private boolean needsRestart() {
        if (initialEnv == selectedEnv) return false;
        if ((initialEnv == 3 || initialEnv ==
                5) && selectedEnv ==
                2) return false;
        return initialEnv != 2 || (initialEnv !=
                3 && initialEnv !=
                5);
    }

    private static void relaunchMain() {
        SystemHelper.restartApp();
    }
}
