/*
 * Fetches and caches the remote switch and strategy settings and turns them into per-module
 * IMonitorStrategy objects, which plugins read by module name. init loads the cached switch and
 * strategy JSON, fills the strategy map from it, then requests the switch settings. A successful
 * switch response with the main switch on starts the strategy request. Both responses are only
 * written to the cache files, so new values reach the map on a later load. Each request runs at
 * most once per five minutes, using saved timestamps. A switch response can also stop and destroy
 * plugins at once.
 */
package com.evtanix.android.monitor.strategy;

import android.app.Application;
import android.text.TextUtils;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.HXMonitorUrlManager;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin;
import com.evtanix.android.monitor.plugin.PluginModule;
import com.evtanix.android.monitor.strategy.bean.StrategyBean;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean;
import com.evtanix.android.monitor.strategy.bean.SwitchBean;
import com.evtanix.android.monitor.strategy.config.DefaultMainConfig;
import com.evtanix.android.monitor.strategy.config.HXUploadEncryptConfig;
import com.evtanix.android.monitor.strategy.request.IStrategyRequest;
import com.evtanix.android.monitor.strategy.request.StrategyRequest;
import com.evtanix.android.monitor.uploads.client.bean.BaseResponseBean;
import com.evtanix.android.monitor.utils.HXGsonUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.HXMonitorTools;
import com.evtanix.android.monitor.utils.cache.HXMonitorSPUtils;
import com.evtanix.android.monitor.utils.cache.HXMonitorStrategyCache;
import com.evtanix.android.monitor.utils.cache.IFileCache;
import com.evtanix.android.monitor.utils.lifecycle.IAppForeground;
import com.evtanix.android.monitor.utils.lifecycle.ProcessUILifecycleOwner;
import com.evtanix.android.monitor.utils.request.callback.GSonCallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控策略拉取
 */
public final class StrategyService implements IAppForeground {

    /**
     * Package-visible and created in init; null before that, which the null checks below allow
     * for.
     */
    static IFileCache<String> mStrategyCache;

    static IFileCache<String> mSwitchCache;

    /**
     * Never null after loadCacheIfNullCreateDefault, which puts in a default SwitchBean.
     */
    private static SwitchBean mSwitchBean;

    private static StrategyBean mStrategyBean;

    /**
     * Built in requestSwitch and reused by requestStrategy, so a strategy request made before any
     * switch request sends nothing.
     */
    private static IStrategyRequest mRequest;

    private static final String MONITOR_CACHE_FILE = "monitor_strategy";

    private static final String SWITCH_CACHE_FILE = "monitor_switch";

    private static final String TAG = "Monitor.Strategy";

    private static final long MIN_REQUEST_STRATEGY_INTERVAL = 300000; // 5Min

    private static final long MIN_REQUEST_SWITCH_CONFIG_INTERVAL = 300000; // 5Min

    /**
     * Keys under which HXMonitorSPUtils keeps the time of the last request, in milliseconds,
     * checked against the intervals above.
     */
    private static final String LAST_REQUEST_STRATEGY_TIME = "lastRequestStrategyTime";
    private static final String LAST_REQUEST_SWITCH_CONFIG_TIME = "lastRequestSwitchConfigTime";

    /**
     * Maps module name to strategy; plugins read it once in their init, so later entries only
     * reach plugins initialized afterwards.
     */
    private static final ConcurrentHashMap<String, IMonitorStrategy> mMonitorStrategyMap = new ConcurrentHashMap<>();

    public static final StrategyService INSTANCE = new StrategyService();

    private StrategyService() {

    }

    /**
     * Returns null for a module with no entry, which makes that plugin's isSupport false.
     */
    public IMonitorStrategy getMonitorStrategy(String module) {
        return mMonitorStrategyMap.get(module);
    }

    /**
     * The caches must exist before loadCacheIfNullCreateDefault reads them; the map is filled
     * before this method returns, so plugins initialized afterwards find their strategies.
     */
    public void init(Application application, String appId, String pubKey, IMonitorAppConfig appConfig) {
        mStrategyCache = new HXMonitorStrategyCache(application, MONITOR_CACHE_FILE, pubKey);
        mSwitchCache = new HXMonitorStrategyCache(application, SWITCH_CACHE_FILE, pubKey);
        loadCacheIfNullCreateDefault();
        requestSwitch(application, appId, appConfig);
        ProcessUILifecycleOwner.getInstance().addAppForegroundListener(this);
    }

    @Override
    public void onForeground(boolean isForeground) {
        // Only the move to foreground counts; if HXMonitor.with() returns null, nothing happens.
        if (isForeground) {
            HXMonitor monitor = HXMonitor.Companion.with();
            if (monitor != null) {
                monitor.requestSwitchOnForeground();
            }
        }
    }

    public void requestSwitchOnForeground(Application application, String appId, IMonitorAppConfig appConfig) {
        long lastRequestTime = HXMonitorSPUtils.getLong(application, LAST_REQUEST_SWITCH_CONFIG_TIME, 0);
        // Example: if the saved time is 240000 ms ago the call returns, and at 360000 ms ago it
        // requests; the default 0 means no request yet, so the first call passes.
        if (System.currentTimeMillis() - lastRequestTime <= MIN_REQUEST_SWITCH_CONFIG_INTERVAL) {
            HXMonitorLogger.d(TAG, "System.currentTimeMillis() - lastRequestTime <= "
                    + "MIN_REQUEST_SWITCH_CONFIG_INTERVAL");
            return;
        }
        requestSwitch(application, appId, appConfig);
    }

    private void loadCacheIfNullCreateDefault() {
        HXMonitorLogger.d(TAG, "load plugin config");
        // If nothing is cached, or parsing gives null, a default SwitchBean is used so later code
        // can read its switches.
        String switchJson = mSwitchCache != null ? mSwitchCache.load(null) : null;
        if (switchJson != null) {
            mSwitchBean = HXGsonUtils.string2Obj(switchJson, SwitchBean.class);
        }
        if (mSwitchBean == null) {
            mSwitchBean = new SwitchBean();
        }
        String strategyJson = mStrategyCache != null ? mStrategyCache.load(null) : null;
        if (strategyJson != null) {
            mStrategyBean = HXGsonUtils.string2Obj(strategyJson, StrategyBean.class);
        }
        StrategyBean cacheStrategy = mStrategyBean;
        if (cacheStrategy != null) {
            String publicKey = cacheStrategy.getPubKey();
            // The upload encryption key is set only when the public key and the key id are both
            // non-empty.
            if (!TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(cacheStrategy.getKeyId())) {
                HXUploadEncryptConfig.getInstance().setPubicKey(cacheStrategy.getPubKey(), cacheStrategy.getKeyId());
            }
        }
        initStrategyFormCache();
    }

    private synchronized void initStrategyFormCache() {
        boolean open = false;
        if (mSwitchBean != null) {
            // Only a main switch value of exactly 1 counts as open; the main entry is stored
            // either way, and module strategies are parsed only when it is open.
            open = mSwitchBean.getMainSwitch() == 1;
            mMonitorStrategyMap.put(PluginModule.MAIN_PLUGIN, new DefaultMainConfig(open));
        }
        if (open) {
            parseStrategyConfig();
        }
    }

    /**
     * All module names outside PluginModule's built-in list are sent to the customize plugin and
     * stored under its one key, so with several such configs the last open one wins.
     */
    private void parseEventStrategy(StrategyConfigListBean configListBean) {
        HXMonitor monitor = HXMonitor.Companion.with();
        AbstractHXBasePlugin plugin = monitor != null ? monitor.getPluginByModule(PluginModule.CUSTOMIZE_MONITOR_PLUGIN)
                : null;
        if (plugin == null) {
            return;
        }
        IMonitorStrategy strategy = plugin.parseMonitorStrategy(configListBean);
        // A null or closed custom strategy is skipped, leaving any earlier entry in place.
        if (strategy != null && strategy.isOpen()) {
            mMonitorStrategyMap.put(PluginModule.CUSTOMIZE_MONITOR_PLUGIN, strategy);
        }
    }

    private void parseStrategyConfig() {
        if (mStrategyBean == null || mStrategyBean.getConfigs() == null) {
            return;
        }
        for (StrategyConfigListBean config : mStrategyBean.getConfigs()) {
            HXMonitor monitor = HXMonitor.Companion.with();
            // The plugin is looked up for each config; a module with no registered plugin is
            // skipped unless it is a custom module.
            AbstractHXBasePlugin plugin = monitor != null ? monitor.getPluginByModule(config.getModule()) : null;
            if (plugin == null) {
                if (PluginModule.isCustomizeModule(config.getModule())) {
                    parseEventStrategy(config);
                }
                continue;
            }
            // Each plugin decides from the whole gather switch value whether it is enabled; 0 is
            // passed when there is no switch bean.
            if (!plugin.isSwitchOpen(mSwitchBean != null ? mSwitchBean.getGatherSwitch() : 0)) {
                continue;
            }
            IMonitorStrategy strategy = plugin.parseMonitorStrategy(config);
            // A null strategy is not stored, so getMonitorStrategy keeps returning null for that
            // module.
            if (strategy == null) {
                continue;
            }
            mMonitorStrategyMap.put(config.getModule(), strategy);
        }
    }

    private String getAppVersionCode(Application application, IMonitorAppConfig appConfig) {
        final String configVersion = appConfig.getVersion();
        // The configured version wins; the installed app's version code is used only when it is
        // null or empty.
        if (TextUtils.isEmpty(configVersion)) {
            return HXMonitorTools.getAppVersionCode(application);
        }
        return configVersion;
    }

    void requestStrategy(final Application application) {
        long lastRequestTime = HXMonitorSPUtils.getLong(application, LAST_REQUEST_STRATEGY_TIME, 0);
        // Uses the same five-minute rule as the switch request, with its own saved time.
        if (System.currentTimeMillis() - lastRequestTime <= MIN_REQUEST_STRATEGY_INTERVAL) {
            HXMonitorLogger.d(TAG, "System.currentTimeMillis() - lastRequestTime <= MIN_REQUEST_STRATEGY_INTERVAL");
            return;
        }
        HXMonitorUrlManager manager = HXMonitorUrlManager.getInstance();
        final String strategyUrl = manager.getStrategyConfigUrl();
        if (mRequest != null) {
            mRequest.request(strategyUrl, new GSonCallback<BaseResponseBean<StrategyBean>>() {
                @Override
                public void onError(Exception e) {
                    HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
                }

                @Override
                public void onSuccess(BaseResponseBean<StrategyBean> strategyBean) {
                    // A failed response is not cached, but its time is still saved, so the next
                    // try waits the full interval; onError saves nothing, so it can be retried at
                    // once.
                    if (strategyBean != null && strategyBean.isSuccess()) {
                        if (mStrategyCache != null) {
                            mStrategyCache.save(HXGsonUtils.obj2String(strategyBean.getData()));
                        }
                    }
                    HXMonitorSPUtils.saveLong(application, LAST_REQUEST_STRATEGY_TIME,
                            System.currentTimeMillis());
                }
            });
        }
    }

    private void requestSwitch(final Application application, String appId, IMonitorAppConfig appConfig) {
        HXMonitorUrlManager manager = HXMonitorUrlManager.getInstance();
        final String url = manager.getSwitchConfigUrl();
        // Rebuilt on every switch request from the current app id, version and device code;
        // requestStrategy then uses this same object.
        mRequest = new StrategyRequest(appId,
                getAppVersionCode(application, appConfig),
                "1.2.2",
                appConfig.getDeviceCode());
        if (mRequest != null) {
            mRequest.request(url, new GSonCallback<BaseResponseBean<SwitchBean>>() {
                @Override
                public void onError(Exception e) {
                    HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
                }

                @Override
                public void onSuccess(BaseResponseBean<SwitchBean> switchBean) {
                    // A null response skips caching but still saves the request time.
                    if (switchBean != null) {
                        // 请求失败时不记录请求时间
                        if (!switchBean.isSuccess()) {
                            return;
                        }
                        if (mSwitchCache != null) {
                            mSwitchCache.save(HXGsonUtils.obj2String(switchBean.getData()));
                        }
                        if (switchBean.getData() != null) {
                            // The strategy is fetched only when the main switch is 1;
                            // closeIfPluginIsClosed runs for any value.
                            if (1 == switchBean.getData().getMainSwitch()) {
                                requestStrategy(application);
                            }
                            closeIfPluginIsClosed(switchBean.getData());
                        }
                    }
                    HXMonitorSPUtils.saveLong(application, LAST_REQUEST_SWITCH_CONFIG_TIME,
                            System.currentTimeMillis());
                }
            });
        }
    }

    void closeIfPluginIsClosed(SwitchBean switchBean) {
        if (switchBean != null) {
            // Any value other than 1 stops and destroys every plugin and removes the foreground
            // listener, so this process makes no more foreground switch requests until init adds
            // it again.
            if (switchBean.getMainSwitch() != 1) {
                // 关闭所有插件
                HXMonitor monitor = HXMonitor.Companion.with();
                if (monitor != null) {
                    monitor.stopAllPlugins();
                }
                monitor = HXMonitor.Companion.with();
                if (monitor != null) {
                    monitor.destroyAllPlugins();
                }
                ProcessUILifecycleOwner.getInstance().removeAppForegroundListener(StrategyService.INSTANCE);
            } else {
                // 主开关是开的， 将其它开关都关上的插件停掉
                HXMonitor monitor = HXMonitor.Companion.with();
                List<AbstractHXBasePlugin> plugins = monitor != null ? monitor.getPlugins() : null;
                if (plugins != null) {
                    for (AbstractHXBasePlugin plugin : plugins) {
                        // With the main switch on, each plugin that rejects the gather switch
                        // value is stopped and destroyed; start returns early on a destroyed
                        // plugin, so it stays off even if the switch reopens.
                        if (!plugin.isSwitchOpen(switchBean.getGatherSwitch())) {
                            plugin.stop();
                            plugin.destroy();
                        }
                    }
                }
            }
        }
    }

}
