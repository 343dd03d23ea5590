/*
 * Holds the server environment, a config-page location, the log switch and the pro switch in
 * static fields, each mirrored to the yq_sp_info preferences by its save method. reloadSettings
 * refreshes the server, derives the log default from it and passes the server to BaseUrlProvider.
 * The environment checks below rely on that having run. init starts the other managers' remote
 * config fetches. getModuleContent is the shared path every module callback uses to pull its
 * content string from a response.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import android.content.Context;
import android.view.View;

import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.startup.AppStartupTasks;
import com.evtanix.yuqing.utils.sync.ConfigSyncTask;
import com.evtanix.yuqing.utils.sync.DataSyncTask;
import com.evtanix.yuqing.view.activity.ConfigPageActivity;

import org.json.JSONObject;

/**
 * Service environment, log and debug switches, plus remote config startup loading.
 */
public final class ServerConfigManager {
    /**
     * Environment code: 2 means online, 1 and 4 count as pre-release, and 2, 3 and 4 count as not
     * server 1. Defaults to 2 until a stored value is read.
     */
    private static int server = 2;
    /**
     * 配置页面的 location 设置
     */
    private static int location = 0;
    /**
     * 日志开关
     */
    private static boolean logEnabled;
    /**
     * 微信专业版开关
     */
    private static boolean wechatProEnabled = true;

    public static final ServerConfigManager INSTANCE = new ServerConfigManager();

    /**
     * 读取服务器配置
     */
    public static int readServerConfig() {
        server = SpUtils.getInt("yq_sp_info", "configServer", 2);
        return server;
    }

    public static int readLocation() {
        location = SpUtils.getInt("yq_sp_info", "configLocation", 0);
        return location;
    }

    /**
     * 初始化
     */
    public static void init() {
        // 加载版本维护配置
        AppUpdateChecker.fetchUpdateInfo(() -> null);
        // 加载会员产品列表配置
        VipConfigManager.init();
        // 加载app首页刷新时间间隔配置
        HomeActivityDialogManager.INSTANCE.fetchRefreshInterval();
        // 企业详情extra弹窗配置
        EnterExtraConfigManager.fetchBasicAlertConfig();
        ConfigSyncTask.run();
    }

    /**
     * 重新加载配置
     */
    public static void reloadSettings() {
        server = SpUtils.getInt("yq_sp_info", "configServer", 2);
        // The server is read first because the log default depends on it. With no stored openLog
        // value, logging is on for any non-online server and off for online.
        saveLogEnabled(SpUtils.getBoolean("yq_sp_info", "openLog", isOfflineServer()));
        ServerEnv.switchEnv(server);
    }

    /**
     * 是否不在线上服 前提：reloadSettings()
     */
    public static boolean isOfflineServer() {
        return !isOnlineServer();
    }

    /**
     * 是否开启日志 前提：reloadSettings()
     */
    public static boolean isLogOpen() {
        return logEnabled;
    }

    /**
     * 是否在线上服 前提：reloadSettings()
     */
    public static boolean isOnlineServer() {
        return server == 2;
    }

    /**
     * 是否在预发服 前提：reloadSettings()
     */
    public static boolean isPreReleaseServer() {
        return server == 1 || server == 4;
    }

    /**
     * 是否不在服务器 1 前提：reloadSettings()
     */
    public static boolean isNonBetaServer() {
        return server == 2 || server == 3 || server == 4;
    }

    /**
     * 获取 module_config_map 内某个模块的 content 字段
     *
     * @param root     接口返回的完整 JSONObject
     * @param moduleId 模块标识，如 VIP_PRIVILEGE_IMAGES
     */
    public static String getModuleContent(JSONObject root, String moduleId) {
        if (root != null) {
            // Expected shape is data, then module_config_map, then moduleId, then content; a
            // missing level at any step returns null.
            JSONObject module = root.optJSONObject("data");
            if (module != null) {
                module = module.optJSONObject("module_config_map");
                if (module != null) {
                    module = module.optJSONObject(moduleId);
                    if (module != null) {
                        return module.optString("content");
                    }
                }
            }
        }
        return null;
    }

    /**
     * 保存服务器环境
     */
    public static void saveServer(int server) {
        ServerConfigManager.server = server;
        SpUtils.putInt("yq_sp_info", "configServer", server);
    }

    private ServerConfigManager() {
    }

    public final void initDebugTools() {
        // Does nothing for a logged-out user; otherwise the four runners start in this order.
        if (!LoginHelper.isLoggedIn()) {
            return;
        }
        BackgroundTaskRunner.run();
        StartupTaskRunner.run();
        AppStartupTasks.run();
        DataSyncTask.run();
    }

    /**
     * 保存Location
     */
    public static void saveLocation(int location) {
        ServerConfigManager.location = location;
        SpUtils.putInt("yq_sp_info", "configLocation", location);
    }

    public static void saveLogEnabled(boolean enabled) {
        logEnabled = enabled;
        SpUtils.putBoolean("yq_sp_info", "openLog", enabled);
    }

    /**
     * 保存微信专业版开关
     */
    public static void saveWechatPro(boolean enabled) {
        wechatProEnabled = enabled;
        SpUtils.putBoolean("yq_sp_info", "openWechatPro", enabled);
    }

    public static boolean isWechatProEnabled() {
        return wechatProEnabled;
    }

    public static void bindDebugLongClick(View view, final Context context) {
        if (isOfflineServer()) {
            // Only non-online servers get the long-press entry to the config page; on the online
            // server no listener is set.
            view.setOnLongClickListener((v) -> {
                ConfigPageActivity.Companion.start(context);
                return false;
            });
        }
    }
}
