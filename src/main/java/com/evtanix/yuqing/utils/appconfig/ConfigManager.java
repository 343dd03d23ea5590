/*
 * Keeps the app's environment settings in static fields mirrored to the "yq_sp_info" preferences:
 * server selection, location choice, log switch and WeChat switch. It also starts the
 * remote-config loaders. At startup, init calls reloadConfig, which restores the server and log
 * switch and switches ServerEnv. It then calls initConfig, which fires the update check and the
 * member, home-refresh, enter-dialog, search-condition and back-dialog setups. initMonitors adds
 * requests that run only for a logged-in user. getModuleContent is the shared reader that the
 * module-config callbacks in this package use to pull the content string out of a response.
 */
package com.evtanix.yuqing.utils.appconfig;

import android.content.Context;
import android.view.View;

import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter;
import com.evtanix.yuqing.utils.filter.NotificationSwitchChecker;
import com.evtanix.yuqing.utils.filter.SearchConditionHelper;
import com.evtanix.yuqing.view.activity.ConfigPageActivity;

import org.json.JSONObject;

public final class ConfigManager {
    /**
     * Cached copy, refreshed only by getLocationConfig and setLocationConfig.
     */
    private static int configLocation;
    private static boolean openLog;
    public static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Server code: 1 counts as prod, 2 as dev and test, 3 as test, and 4 as both prod and test. It
     * stays 2 until reloadConfig or a getter reads the stored value.
     */
    private static int configServer = 2;
    private static boolean openWechatPro = true;

    private ConfigManager() {
    }

    /**
     * Installs the long-press shortcut to the config page only when the current server code is not
     * 2. On server 2 the view is left unchanged.
     */
    public static final void bindDebugLongClick(View view, final Context context) {
        if (isReleaseServer()) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View clickedView) {
                    return ConfigManager.openConfigPage(context, clickedView);
                }
            });
        }
    }

    private static final boolean openConfigPage(Context context, View it) {
        ConfigPageActivity.launcher.start(context);
        // Returning false leaves the long press unconsumed, so the view's other long-press
        // handling still runs after the page is started.
        return false;
    }

    public static final int getLocationConfig() {
        // Each call rereads the preference and overwrites the cached field.
        return configLocation = SpUtils.getInt("yq_sp_info", "configLocation", 0);
    }

    public static final int getServerConfig() {
        // Rereads the stored server code into configServer but does not call ServerEnv.switchEnv;
        // only reloadConfig does that.
        return configServer = SpUtils.getInt("yq_sp_info", "configServer", 2);
    }

    // Reads data.module_config_map.<type>.content from a module config response.
    public static final String getModuleContent(JSONObject dataJsonObject, String type) {
        String content = null;
        // The result is null whenever dataJsonObject is null or any object along
        // data.module_config_map.<type> is missing.
        if (dataJsonObject != null) {
            JSONObject data = dataJsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject moduleConfigMap = data.optJSONObject("module_config_map");
                if (moduleConfigMap != null) {
                    JSONObject moduleConfig = moduleConfigMap.optJSONObject(type);
                    if (moduleConfig != null) {
                        content = moduleConfig.optString("content");
                    }
                }
            }
        }
        return content;
    }

    /** At start, after privacy consent: the saved env and switches, then the remote config loaders. */
    public static final void init() {
        reloadConfig();
        initConfig();
    }

    public static final void initConfig() {
        // MonitorInitAction is passed as the completion callback, so MonitorInitializer.init runs
        // when the update request completes.
        UpdateChecker.fetchUpdateCheck(MonitorInitAction.INSTANCE);
        MemberConfigManager.init();
        HomeRefreshConfig homeRefreshConfig = HomeRefreshConfig.INSTANCE;
        homeRefreshConfig.registerRefreshListener();
        EnterDialogPrefs.loadEnterDialogConfig();
        SearchConditionHelper.registerListeners();
        BackDialogRouter.init();
    }

    public static final boolean isDevServer() {
        return configServer == 2;
    }

    public static final boolean isLogOpen() {
        return openLog;
    }

    public static final boolean isProdEnvironment() {
        int server = configServer;
        return server == 1 || server == 4;
    }

    public static final boolean isReleaseServer() {
        return !isDevServer();
    }

    public static final boolean isTestEnvironment() {
        int server = configServer;
        return server == 2 || server == 3 || server == 4;
    }

    public static final boolean isWechatProOpen() {
        return openWechatPro;
    }

    public static final void reloadConfig() {
        int server = SpUtils.getInt("yq_sp_info", "configServer", 2);
        configServer = server;
        // The order matters: configServer must be updated first, because the default log switch is
        // derived from it and is off only on server 2. setLogOpen also writes the value back to
        // preferences.
        setLogOpen(SpUtils.getBoolean("yq_sp_info", "openLog", !isDevServer()));
        ServerEnv.switchEnv(server);
    }

    public static final void setLocationConfig(int location) {
        configLocation = location;
        SpUtils.putInt("yq_sp_info", "configLocation", location);
    }

    public static final void setLogOpen(boolean open) {
        openLog = open;
        SpUtils.putBoolean("yq_sp_info", "openLog", open);
    }

    /**
     * Persists the choice, but ServerEnv is switched only on the next reloadConfig.
     */
    public static final void setServerConfig(int server) {
        configServer = server;
        SpUtils.putInt("yq_sp_info", "configServer", server);
    }

    public static final void setWechatProOpen(boolean open) {
        openWechatPro = open;
        // Only the in-memory flag is read back through isWechatProOpen, and it starts as true.
        SpUtils.putBoolean("yq_sp_info", "openWechatPro", open);
    }

    public final void initMonitors() {
        // All four requests are skipped for a logged-out user.
        if (LoginHelper.isLoggedIn()) {
            ShareWebDialogHelper.requestShareDialog();
            ImageDialogManager.loadImageDialogs();
            AiSearchManager.fetchConfig();
            NotificationSwitchChecker.fetchSwitchStatus();
        }
    }
}
