/*
 * Starts app performance monitoring and its plugins. init requests module switches, then, unless
 * UpdateChecker.isExamineMatched() is true, startMonitor starts PerformanceMonitor and hands
 * setupMonitor to the foreground executor. setupMonitor sets the upload URLs, builds HXMonitor
 * with plugins chosen by the stored switches and starts them. Its start callback runs initPlugins,
 * which wires the web and block callbacks, sets monitorStarted and tries postLaunchCost. Switches
 * live in the "yq_sp_info" preferences, written by MonitorSwitchCallback and read by isSwitchOn.
 */
package com.evtanix.yuqing.utils.monitor;

import android.app.Application;
import android.content.Context;

import com.evtanix.performancemonitor.PerformanceMonitorContext;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.IMonitorOnStartCallback;
import com.evtanix.android.monitor.IUrlConfig;
import com.evtanix.android.monitor.block.HXBlockMonitorPlugin;
import com.evtanix.android.monitor.block.api.BlockPluginLaunchConfig;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.customize.HXEventMonitorPlugin;
import com.evtanix.android.monitor.http.HXHttpMonitorPlugin;
import com.evtanix.android.monitor.launch.HXLaunchCostUtil;
import com.evtanix.android.monitor.launch.monitor.ConstantKt;
import com.evtanix.android.monitor.online.HXOnlineNumberMonitorPlugin;
import com.evtanix.android.monitor.performance.HXPerformancePlugin;
import com.evtanix.android.monitor.web.HXWebMonitorPlugin;
import com.evtanix.performancemonitor.EntryParameter;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.securitymode.AStrategy;
import com.evtanix.performancemonitor.securitymode.DefaultLevelOneStrategy;
import com.evtanix.performancemonitor.securitymode.DefaultLevelTwoStrategy;
import com.evtanix.performancemonitor.securitymode.SecurityModeConfig;
import com.evtanix.performancemonitor.securitymode.SecurityUtil;
import com.evtanix.yuqing.ForegroundExecutor;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MonitorInitializer {
    public static final MonitorInitializer INSTANCE;
    /**
     * Keys sent to requestModuleSwitch. Only "http", "web", "block" and "launch" are read in this class.
     */
    private static final List<String> switchKeys;
    /** Set once the monitor has started (initPlugins). */
    private static volatile boolean monitorStarted;

    static {
        MonitorInitializer monitorInitializer = new MonitorInitializer();
        INSTANCE = monitorInitializer;
        // Joined in this order by fetchMonitorSwitches with no limit, the request parameter is
        // "http,web,launch,block,screen_shot_switch".
        ArrayList arrayList = new ArrayList();
        arrayList.add("http");
        arrayList.add("web");
        arrayList.add("launch");
        arrayList.add("block");
        arrayList.add("screen_shot_switch");
        switchKeys = arrayList;
    }

    private MonitorInitializer() {
    }

    /**
     * Entry point for the start callback in setupMonitor; it delegates to initPlugins on the given
     * instance.
     */
    public static final void onMonitorStarted(MonitorInitializer monitorInitializer) {
        monitorInitializer.initPlugins();
    }

    /**
     * Adds the absolute path of each direct child whose lower-cased name ends in "webview".
     * Subdirectories are not searched. A null list, a null listing or an empty listing adds
     * nothing. Example: a child named "app_WebView" is added, but "WebView_old" is not.
     */
    private final void collectWebViewPaths(File file, List<String> list) {
        if (list != null) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && true ^ (listFiles.length == 0)) {
                int length = listFiles.length;
                int index = 0;
                while (index < length) {
                    File childFile = listFiles[index];
                    index++;
                    String name = childFile.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "childFile.name");
                    String lowerCase = name.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                    if (StringsKt.endsWith(lowerCase, "webview", false)) {
                        String absolutePath = childFile.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "childFile.absolutePath");
                        list.add(absolutePath);
                    }
                }
            }
        }
    }

    private final IMonitorAppConfig createAppConfig(Application application) {
        return new MonitorAppConfig(application);
    }

    /**
     * Scans the parent of the cache directory for WebView directories. A null cache dir or parent
     * gives an empty path, and scanning only happens when SecurityUtil.isValidDir accepts the
     * directory.
     */
    private final List<String> getWebViewDirPaths(Context context) {
        String parentPath;
        ArrayList arrayList = new ArrayList();
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            parentPath = "";
        } else {
            String parent = cacheDir.getParent();
            if (parent == null) {
                parentPath = "";
            } else {
                parentPath = parent;
            }
        }
        File file = new File(parentPath);
        if (SecurityUtil.isValidDir(file)) {
            collectWebViewPaths(file, arrayList);
        }
        return arrayList;
    }

    /**
     * Each initializer only finds its plugin if setupMonitor added it under the same switch. When
     * HXMonitor is not installed, nothing runs and monitorStarted stays false, so postLaunchCost
     * cannot report.
     */
    private final void initPlugins() {
        if (HXMonitor.Companion.isInstalled()) {
            if (isSwitchOn("web")) {
                WebMonitorInitializer.INSTANCE.initWebMonitor();
            }
            if (isSwitchOn("block")) {
                BlockMonitorInitializer.INSTANCE.initBlockMonitor();
            }
            // The flag is set before postLaunchCost so that call can pass its first check. If the
            // home page has already shown, the launch cost is posted here.
            monitorStarted = true;
            postLaunchCost();
        }
    }

    /**
     * Reports the launch cost once the monitor has started and the home page has shown
     * (MainFragment's first screen), whichever of the two comes last.
     */
    public static void postLaunchCost() {
        // A negative home-page stage cost is taken as that stage not yet recorded, so nothing is
        // posted until the monitor has started, the home page has shown and the launch switch is
        // on.
        if (monitorStarted && INSTANCE.isSwitchOn("launch")
                && HXLaunchCostUtil.INSTANCE.getStageCost(ConstantKt.DEFAULT_NAME, ConstantKt.STAGE_HOME_PAGE) >= 0) {
            HXLaunchCostUtil.INSTANCE.onPostLaunchCost(ConstantKt.DEFAULT_NAME);
        }
    }

    /**
     * Any exception from fetching switches or starting the monitor is swallowed so start-up
     * carries on. When isExamineMatched is true, only the switch request is made.
     */
    public static final void init() {
        try {
            MonitorInitializer monitorInitializer = INSTANCE;
            monitorInitializer.fetchMonitorSwitches();
            if (!UpdateChecker.isExamineMatched()) {
                Application application = MainApplication.getApplication();
                Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
                monitorInitializer.startMonitor(application);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * An absent key reads as true, so each switch-guarded plugin stays enabled until a false value
     * is stored for it.
     */
    private final boolean isSwitchOn(String key) {
        return SpUtils.getBoolean("yq_sp_info", key, true);
    }

    private final void fetchMonitorSwitches() {
        RequestApi.getInstance().requestModuleSwitch(CollectionsKt.joinToString(switchKeys, ",", "", "", -1, "...", null), new MonitorSwitchCallback());
    }

    private final void startMonitor(Application application) {
        // The security mode uses a 5000 ms judgment time with exception counts of 2 and 3 for the
        // level-one and level-two strategies. The level-two strategy also receives the WebView
        // directories as paths to delete.
        SecurityModeConfig securityModeConfig = new SecurityModeConfig();
        securityModeConfig.setJudgeTimeMillis(5000);
        securityModeConfig.setLevelOneExceptionTimes(2);
        securityModeConfig.setLevelTwoExceptionTimes(3);
        DefaultLevelOneStrategy defaultLevelOneStrategy = new DefaultLevelOneStrategy();
        AStrategy defaultLevelTwoStrategy = new DefaultLevelTwoStrategy();
        defaultLevelTwoStrategy.addDeleteFilePath(INSTANCE.getWebViewDirPaths(application));
        securityModeConfig.setLevelOneStrategy(defaultLevelOneStrategy);
        securityModeConfig.setLevelTwoStrategy(defaultLevelTwoStrategy);
        PerformanceMonitorContext pmContext = new PerformanceMonitorContext();
        EntryParameter entryParameter = new EntryParameter();
        entryParameter.setExceptionSwitch(true);
        entryParameter.setMpmContext(pmContext);
        entryParameter.setContext(application);
        entryParameter.setThsAnrSwitch(true);
        entryParameter.setThsNativeSwitch(true);
        entryParameter.setSecurityModeConfig(securityModeConfig);
        entryParameter.setSecurityModeSwitch(true);
        entryParameter.setLogSwitch(true);
        // start must run before getPMContext().initUserInfo(). The same pmContext later supplies
        // the app id in setupMonitor, which runs through the foreground executor.
        PerformanceMonitor.start(entryParameter);
        PerformanceMonitor.getPMContext().initUserInfo();
        ForegroundExecutor.getExecutor().execute(() -> setupMonitor(application, pmContext));
    }

    /**
     * host + path, or the local server's address + path when the ServerEnv.LOCAL_SERVER setting
     * names one.
     */
    private static String monitorUrl(String host, String path) {
        String localServer = System.getProperty(ServerEnv.LOCAL_SERVER);
        return (localServer != null ? localServer : host) + path;
    }

    /**
     * Performance, event and online-number plugins are always added; web, http and block depend on
     * their switches. The start callback ignores its code and always calls onMonitorStarted.
     */
    private static final void setupMonitor(Application application, PerformanceMonitorContext pmContext) {
        Intrinsics.checkNotNullParameter(application, "$application");
        Intrinsics.checkNotNullParameter(pmContext, "$pmContext");
        HXMonitor.Companion companion = HXMonitor.Companion;
        // Every URL goes through monitorUrl, so setting the local-server property replaces all
        // hosts at once.
        companion.setUrlConfig(new IUrlConfig() {
            @Override
            public String getBaseInfoUploadUrl() {
                return monitorUrl("https://apm.example", "/apm/v1/base_info");
            }

            @Override
            public String getBlockFileUploadUrl() {
                return monitorUrl("https://mobileqa.example", "/apm/api/v1/hung_log");
            }

            @Override
            public String getElkUploadUrl() {
                return monitorUrl("https://apm.example", "/trace");
            }

            @Override
            public String getErrorUploadUrl() {
                return monitorUrl("https://apm.example", "/apm/v1/error_log");
            }

            @Override
            public String getMetricUploadUrl() {
                return monitorUrl("https://apm.example", "/apm/v1/perf_metric");
            }

            @Override
            public String getOnlineNumberUrl() {
                return monitorUrl("https://apm.example", "/apm/v1/online_event");
            }

            @Override
            public String getStrategyConfigUrl() {
                return monitorUrl("https://apm.example", "/apm/v1/get_threshold_config");
            }

            @Override
            public String getSwitchConfigUrl() {
                return monitorUrl("https://apm.example", "/apm/v1/get_switch_config");
            }
        });
        companion.setLogEnable(ConfigManager.isReleaseServer());
        HXMonitor.Builder builder = new HXMonitor.Builder(application);
        builder.setAppId(pmContext.provideAppId());
        MonitorInitializer monitorInitializer = INSTANCE;
        builder.hostParameter(monitorInitializer.createAppConfig(application));
        builder.plugin(new HXPerformancePlugin());
        if (monitorInitializer.isSwitchOn("web")) {
            builder.plugin(new HXWebMonitorPlugin());
        }
        if (monitorInitializer.isSwitchOn("http")) {
            builder.plugin(new HXHttpMonitorPlugin());
        }
        builder.plugin(new HXEventMonitorPlugin());
        builder.plugin(new HXOnlineNumberMonitorPlugin());
        if (monitorInitializer.isSwitchOn("block")) {
            builder.plugin(new HXBlockMonitorPlugin(new BlockPluginLaunchConfig(Boolean.FALSE)));
        }
        builder.build().startAllPlugins(new IMonitorOnStartCallback() {
            @Override
            public void onStarted(int code) {
                MonitorInitializer.onMonitorStarted(MonitorInitializer.INSTANCE);
            }
        });
    }
}
