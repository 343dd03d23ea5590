/*
 * Gives monitor plugins a shared lifecycle. init binds the application and fetches the plugin's
 * strategy from StrategyService by module name. start, stop and destroy then move one volatile
 * status through new, running, stopped and destroyed, calling the subclass hooks only on valid
 * moves. Every move first needs isSupport, so a plugin whose strategy is missing or closed does
 * nothing. init must run after StrategyService has filled its strategy map, because the strategy
 * is read here once and never fetched again.
 */
package com.evtanix.android.monitor.plugin;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.strategy.StrategyService;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.lifecycle.IAppForeground;
import com.evtanix.android.monitor.utils.lifecycle.ProcessUILifecycleOwner;

import java.security.InvalidParameterException;

public abstract class AbstractHXBasePlugin implements IPlugin, IAppForeground {

    private static final String TAG = "Monitor.Plugin";

    /**
     * The states are compared by equality only, never as bit flags, so a plugin is in exactly one
     * state at a time.
     */
    private static final int STATUS_NEW = 0;
    private static final int STATUS_RUNNING = 1 << 1;
    private static final int STATUS_STOP = 1 << 2;
    private static final int STATUS_DESTROYED = 1 << 3;

    protected Application application;

    protected IMonitorAppConfig appConfig;

    protected String appId;

    /**
     * Volatile, so the is* checks on any thread see the latest move.
     */
    private volatile int status = STATUS_NEW;

    private IMonitorStrategy strategy;

    @Nullable
    public Application getApplication() {
        return application;
    }

    protected abstract void startPlugin();

    protected abstract void stopPlugin();

    protected abstract void destroyPlugin();

    public boolean isManualStart() {
        return false;
    }

    protected abstract void initPlugin();

    public abstract IMonitorStrategy parseMonitorStrategy(@NonNull StrategyConfigListBean configData);

    public abstract boolean isSwitchOpen(int swicth);

    @Override
    public void init(String appId, Application application, IMonitorAppConfig appConfig) {
        // A non-null application marks the plugin as initialized, so a second call throws before
        // any field is overwritten.
        if (this.application != null) {
            throw new InvalidParameterException("plugin duplicate init, application != null");
        }
        if (application == null) {
            throw new InvalidParameterException("plugin init error, app == null");
        }
        this.application = application;
        this.appConfig = appConfig;
        this.appId = appId;
        this.strategy = StrategyService.INSTANCE.getMonitorStrategy(getModuleName());
        // An unsupported plugin keeps its fields but skips listener registration and initPlugin; a
        // later destroy on it also returns early.
        if (!isSupport()) {
            return;
        }
        ProcessUILifecycleOwner.getInstance().addAppForegroundListener(this);
        initPlugin();

    }

    @Override
    public void onForeground(boolean isForeground) {
        // do nothing
    }

    @Override
    public boolean isSupport() {
        return strategy != null && strategy.isOpen();
    }

    @Override
    public void start() {
        if (!isSupport()) {
            HXMonitorLogger.d(TAG, "[start] %s plugin is not support", getClass().getSimpleName());
            return;
        }
        // A stopped plugin passes these checks and can be started again; only destroy is final.
        if (isPluginStarted()) {
            HXMonitorLogger.d(TAG, "[start] %s fail, plugin already started", getClass().getSimpleName());
            return;
        }
        if (isPluginDestroyed()) {
            HXMonitorLogger.d(TAG, "[start] %s fail, plugin already destroyed", getClass().getSimpleName());
            return;
        }
        status = STATUS_RUNNING;
        startPlugin();
    }

    @Override
    public void stop() {
        if (!isSupport()) {
            HXMonitorLogger.d(TAG, "[stop] %s plugin is not support", getClass().getSimpleName());
            return;
        }
        // stop acts only from the running state; from new or stopped it just logs.
        if (isPluginDestroyed()) {
            HXMonitorLogger.d(TAG, "[stop] %s fail, plugin already started", getClass().getSimpleName());
            return;
        }
        if (!isPluginStarted()) {
            HXMonitorLogger.d(TAG, "[stop] %s fail, plugin is never start", getClass().getSimpleName());
            return;
        }
        status = STATUS_STOP;
        stopPlugin();
    }

    @Override
    public void destroy() {
        if (!isSupport()) {
            HXMonitorLogger.d(TAG, "[destroy] %s fail, plugin not isSupport", getClass().getSimpleName());
            return;
        }
        // A running plugin is stopped first, so stopPlugin runs before destroyPlugin; a plugin
        // that was never started goes straight from new to destroyed.
        if (isPluginStarted()) {
            stop();
        }
        if (isPluginDestroyed()) {
            HXMonitorLogger.d(TAG, "[destroy] %s fail, plugin already destroyed", getClass().getSimpleName());
            return;
        }
        status = STATUS_DESTROYED;
        // Undoes the registration in init, which only supported plugins reach.
        ProcessUILifecycleOwner.getInstance().removeAppForegroundListener(this);
        destroyPlugin();
    }

    public IMonitorStrategy getStrategy() {
        return strategy;
    }

    public boolean isPluginStarted() {
        return status == STATUS_RUNNING;
    }

    public boolean isPluginStopped() {
        return status == STATUS_STOP;
    }

    public boolean isPluginDestroyed() {
        return status == STATUS_DESTROYED;
    }

}
