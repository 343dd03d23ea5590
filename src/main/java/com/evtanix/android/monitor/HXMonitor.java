/*
 * Sets up and drives an application performance monitor. The Builder checks required settings,
 * fills in default upload configs and an ELK service, and constructs HXMonitor, which stores
 * itself as the process-wide instance and registers the ELK service. Only in the main process does
 * it then queue init on a single-thread executor. Init, startAllPlugins, stopAllPlugins and
 * destroyAllPlugins all run on that thread in the order they were submitted, so a start queued
 * right after build runs after init. Init and startAllPlugins both check the "main" strategy and
 * go no further while it is missing or closed.
 */
package com.evtanix.android.monitor;

import android.app.Application;

import com.evtanix.android.monitor.baseinfo.BaseInfoInstance;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.elk.ElkServiceInst;
import com.evtanix.android.monitor.elk.IElkService;
import com.evtanix.android.monitor.elk.service.DefaultElkService;
import com.evtanix.android.monitor.exceptionfile.ExceptionFileWriter;
import com.evtanix.android.monitor.perf.PerformanceScoreConfig;
import com.evtanix.android.monitor.perf.PerformanceScoreManager;
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin;
import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.strategy.StrategyService;
import com.evtanix.android.monitor.supervisor.HXMonitorSupervisorConfig;
import com.evtanix.android.monitor.supervisor.HXMonitorSupervisorPlugin;
import com.evtanix.android.monitor.uploads.UploadServiceManager;
import com.evtanix.android.monitor.uploads.config.UploadConfig;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.HXMonitorTools;
import com.evtanix.android.monitor.utils.lifecycle.ProcessUILifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HXMonitor {

    private static final String TAG = "Monitor.HXMonitor";

    private final IElkService elkService;

    /**
     * Written by the constructor before the main-process check, so with() and isInstalled() see an
     * instance even where init never runs; a second construction overwrites it, and volatile makes
     * the write visible to other threads.
     */
    private static volatile HXMonitor sInstance = null;

    public static final Companion Companion = new Companion();

    private final String appId;

    private final Application application;

    /**
     * Normally the Builder's CopyOnWriteArrayList; init inserts the supervisor plugin at index 0
     * on the worker thread, so getters see the list without it until then, and copy-on-write
     * iteration works on a snapshot while that insert happens.
     */
    private final List<AbstractHXBasePlugin> plugins;

    private final UploadConfig mappedUploadConfig;

    private final UploadConfig fileUploadConfig;

    private final IMonitorAppConfig appConfig;

    /**
     * One worker thread runs tasks one at a time in submission order, which is what places init
     * before later start, stop and destroy requests.
     */
    private final ExecutorService initThreadExecutor;

    /**
     * Asset file name of the default strategy, handed to StrategyService.init.
     */
    private final String defaultSwitch;

    /**
     * Public, so it bypasses the Builder's checks and defaults; construction alone starts the
     * asynchronous init.
     */
    public HXMonitor(Application application, String appId, List<AbstractHXBasePlugin> plugins, UploadConfig mappedUploadConfig, UploadConfig fileUploadConfig, IMonitorAppConfig appConfig, IElkService elkService, String defaultSwitch) {
        this.application = application;
        this.appId = appId;
        this.plugins = plugins;
        this.mappedUploadConfig = mappedUploadConfig;
        this.fileUploadConfig = fileUploadConfig;
        this.appConfig = appConfig;
        this.elkService = elkService;
        this.defaultSwitch = defaultSwitch;
        initThreadExecutor = Executors.newSingleThreadExecutor();
        HXMonitorLogger.d(TAG, "HXMonitor create");
        initMonitorAsynchronous();
    }

    /**
     * Runs on the worker thread. StrategyService must be initialised first because its "main"
     * strategy decides whether anything else starts; when that strategy is missing or closed, no
     * service or plugin is initialised.
     */
    private void init() {

        HXMonitorLogger.d(TAG, "HXMonitor initPlugin start!!");
        StrategyService.INSTANCE.init(application, appId, defaultSwitch, appConfig);
        IMonitorStrategy strategy = StrategyService.INSTANCE.getMonitorStrategy("main");
        if (strategy == null || !strategy.isOpen()) {
            HXMonitorLogger.e(TAG, "HXMonitor init end-> strategy == null || !strategy.isOpen()");
            return;
        }

        BaseInfoInstance.INSTANCE.init(appId, application, appConfig);
        UploadServiceManager.INSTANCE.init(fileUploadConfig, mappedUploadConfig, appConfig);

        ProcessUILifecycleOwner.getInstance().init(application);

        // Inserted before the loop and at the head of the list, so the supervisor comes first in
        // this and every later loop over plugins.
        HXMonitorSupervisorPlugin monitorSupervisor = new HXMonitorSupervisorPlugin(new HXMonitorSupervisorConfig());
        plugins.add(0, monitorSupervisor);

        ExceptionFileWriter.INSTANCE.init(application, appConfig, appId);

        for (AbstractHXBasePlugin plugin : plugins) {
            plugin.init(appId, application, appConfig);
        }

        // Optional: without a performance score config, the manager is neither fetched nor
        // configured here.
        PerformanceScoreConfig performanceScoreConfig = appConfig.getPerformanceScoreConfig();
        if (performanceScoreConfig != null) {
            PerformanceScoreManager manager = PerformanceScoreManager.Companion.getInstance(application);
            manager.configure(performanceScoreConfig);
        }

        HXMonitorLogger.d(TAG, "HXMonitor init end!!");
    }

    private void initMonitorAsynchronous() {
        HXMonitorLogger.d(TAG, "HXMonitor initMonitorAsynchronous");

        sInstance = HXMonitor.this;

        ElkServiceInst.INSTANCE.setElkService(elkService);

        // Outside the main process only the instance and the ELK service are registered; init
        // never runs there, though later start, stop and destroy tasks are still queued.
        if (!HXMonitorTools.isInMainProcess(application)) {
            HXMonitorLogger.e(TAG, "HXMonitor init error! not in MainProcess");
            return;
        }

        if (initThreadExecutor.isShutdown()) {
            HXMonitorLogger.e(TAG, "HXMonitor init initThreadExecutor isShutdown!!");
            return;
        }

        initThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HXMonitor.this.init();
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public void requestSwitchOnForeground() {
        StrategyService.INSTANCE.requestSwitchOnForeground(application, appId, appConfig);
    }

    /**
     * 停止所有模块
     */
    public void stopAllPlugins() {
        // The stop task is queued behind any pending init and does not re-check the strategy, so
        // plugins are stopped even when init returned early.
        if (initThreadExecutor.isShutdown()) {
            HXMonitorLogger.e(TAG, "stopAllPlugins error! initThreadExecutor.isShutdown");
            return;
        }
        HXMonitorLogger.d(TAG, "stopAllPlugins");
        initThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HXMonitorLogger.d(TAG, "stopAllPlugins start");
                for (AbstractHXBasePlugin plugin : plugins) {
                    plugin.stop();
                }
                HXMonitorLogger.d(TAG, "stopAllPlugins end");
            }
        });
    }


    /**
     * 销毁所有模块
     */
    public void destroyAllPlugins() {
        // Queues destroy behind any pending tasks, then shuts the executor; after that, start,
        // stop and destroy only log an error, and startAllPlugins reports START_FAILED.
        if (initThreadExecutor.isShutdown()) {
            HXMonitorLogger.e(TAG, "destroyAllPlugins error! initThreadExecutor.isShutdown");
            return;
        }
        initThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HXMonitorLogger.d(TAG, "stopAllPlugins start");
                for (AbstractHXBasePlugin plugin : plugins) {
                    plugin.destroy();
                }
                HXMonitorLogger.d(TAG, "stopAllPlugins end");
            }
        });
        // Queued tasks still run; the worker thread ends once they are done.
        initThreadExecutor.shutdown();
    }


    /**
     * 启动所有模块
     */
    public void startAllPlugins() {
        // Same as passing a null callback, so the outcome is not reported.
        this.startAllPlugins(null);
    }

    /**
     * 启动所有模块
     */
    public void startAllPlugins(final IMonitorOnStartCallback onStartCallback) {
        // On a shut-down executor the callback runs on the caller's thread; otherwise it runs on
        // the worker thread when the queued task finishes.
        if (initThreadExecutor.isShutdown()) {
            HXMonitorLogger.e(TAG, "startAllPlugins error! initThreadExecutor.isShutdown");
            if (onStartCallback != null) {
                onStartCallback.onStarted(ConstantsKt.START_FAILED);
            }
            return;
        }

        HXMonitorLogger.d(TAG, "startAllPlugins");
            initThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HXMonitorLogger.d(TAG, "startAllPlugins start");
                    // The strategy is read again at start time, so a strategy that is closed now
                    // fails the start even if init had run.
                    IMonitorStrategy strategy = StrategyService.INSTANCE.getMonitorStrategy("main");
                    if (strategy == null || !strategy.isOpen()) {
                        if (onStartCallback != null) {
                            onStartCallback.onStarted(ConstantsKt.START_FAILED);
                        }
                        return;
                    }
                    for (AbstractHXBasePlugin plugin : plugins) {
                        // Plugins marked for manual start are skipped by this loop.
                        if (!plugin.isManualStart()) {
                            plugin.start();
                        }
                    }
                    HXMonitorLogger.d(TAG, "startAllPlugins end");
                    if (onStartCallback != null) {
                        // START_SUCCESS is reported once the loop ends, without checking what each
                        // plugin's start did.
                        onStartCallback.onStarted(ConstantsKt.START_SUCCESS);
                    }
                }
            });
    }

    /**
     * Collects settings for one HXMonitor; appId and hostParameter are required, and build fills
     * in defaults for the rest.
     */
    public static final class Builder {

        private final Application application;

        private CopyOnWriteArrayList<AbstractHXBasePlugin> plugins;

        private String appId;

        private IMonitorAppConfig appInfoConfig;

        private UploadConfig mappedUploadConfig;

        private UploadConfig fileUploadConfig;

        private IElkService elkService;

        /**
         * Default strategy file name in the assets directory, used when setDefaultSwitch is not
         * called.
         */
        private String defaultSwitch = "default_apm_switch.json";

        public Application getApplication() {
            return application;
        }

        public Builder(Application application) {
            this.application = application;
            plugins = new CopyOnWriteArrayList<AbstractHXBasePlugin>();
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 选填，默认：default_apm_switch.json
         *
         * @param defaultSwitch asset 目录下，存放默认策略文件名
         * @return Builder
         */
        public Builder setDefaultSwitch(String defaultSwitch) {
            this.defaultSwitch = defaultSwitch;
            return this;
        }

        public Builder setElkService(IElkService elkService) {
            this.elkService = elkService;
            return this;
        }

        /**
         * Plugins keep insertion order, which is the order they are initialised and started after
         * the supervisor; duplicates are not filtered.
         */
        public Builder plugin(AbstractHXBasePlugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Builder hostParameter(IMonitorAppConfig hostParameter) {
            this.appInfoConfig = hostParameter;
            return this;
        }

        public Builder setMappedUploadConfig(UploadConfig mappedUploadConfig) {
            this.mappedUploadConfig = mappedUploadConfig;
            return this;
        }

        public Builder setFileUploadConfig(UploadConfig logUploadConfig) {
            this.fileUploadConfig = logUploadConfig;
            return this;
        }

        /**
         * Throws IllegalArgumentException when appId or the host config is unset, or when
         * Companion.setUrlConfig has not yet run, so the URL config must be registered first.
         * Defaults are stored back into the Builder, so a second build reuses them and shares the
         * same plugin list.
         */
        public HXMonitor build() {

            if (appId == null) {
                throw new IllegalArgumentException("matrix init, appId is null");
            }

            if (appInfoConfig == null) {
                throw new IllegalArgumentException("matrix init, appInfoConfig is null");
            }

            if (!HXMonitorUrlManager.getInstance().urlConfigExist()) {
                throw new IllegalArgumentException("matrix init, urlConfig is null");
            }

            if (mappedUploadConfig == null) {
                mappedUploadConfig = UploadServiceManager.INSTANCE.createDefaultMetricUploadConfig(application, appId);
            }
            if (fileUploadConfig == null) {
                fileUploadConfig = UploadServiceManager.INSTANCE.createDefaultErrorUploadConfig(application, appId);
            }

            if (elkService == null) {
                elkService = new DefaultElkService(application, appInfoConfig, appId);
            }

            return new HXMonitor(
                    application,
                    appId,
                    plugins,
                    mappedUploadConfig,
                    fileUploadConfig,
                    appInfoConfig,
                    elkService,
                    defaultSwitch
            );
        }
    }

    /**
     * Matches on the exact runtime class name, so a subclass instance does not match a query for
     * its superclass; returns the first match or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends AbstractHXBasePlugin> T getPluginByClass(Class<T> pluginClass) {
        String name = pluginClass.getName();
        for (AbstractHXBasePlugin plugin : plugins) {
            if (plugin.getClass().getName().equals(name)) {
                return (T) plugin;
            }
        }
        return null;
    }

    /**
     * Calls equals on moduleName, so a null argument throws NullPointerException; returns the
     * first plugin whose module name matches, or null.
     */
    public AbstractHXBasePlugin getPluginByModule(String moduleName) {
        for (AbstractHXBasePlugin plugin : plugins) {
            if (moduleName.equals(plugin.getModuleName())) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect later start,
     * stop and destroy loops.
     */
    public List<AbstractHXBasePlugin> getPlugins() {
        return this.plugins;
    }

    /**
     * Kotlin callers' form of Companion.with().
     */
    public static HXMonitor with() {
        // Returns null until an HXMonitor has been constructed in this process.
        return sInstance;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * 获取已创建的 {@link HXMonitor} 实例，用法：{@code HXMonitor.Companion.with()}
         *
         * @return monitor
         */
        public final HXMonitor with() {
            return sInstance;
        }

        /**
         * set {@code MonitorLogImp}
         *
         * @param imp log imp instance
         */
        public final void setLogIml(final HXMonitorLogger.MonitorLogImp imp) {
            HXMonitorLogger.setDebugLog(imp);
        }

        /**
         * True once any HXMonitor has been constructed, even if init was skipped or the strategy
         * was closed.
         */
        public final boolean isInstalled() {
            return HXMonitor.sInstance != null;
        }

        public final void setLogEnable(boolean logEnable) {
            HXMonitorLogger.setLogEnable(logEnable);
        }

        /**
         * 设置网络接口
         * @param urlConfig 网络接口配置
         */
        public final void setUrlConfig(IUrlConfig urlConfig) {
            // Must run before Builder.build; a null config throws IllegalArgumentException.
            HXMonitorUrlManager.getInstance().setURLConfig(urlConfig);
        }
    }
}
