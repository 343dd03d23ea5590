/*
 * Plugs online/offline reporting into the monitor framework. A request object is built from the
 * plugin's application, appId and app config, and a monitor wraps it; both are created lazily on
 * first use. Startup and each foreground change go to the monitor, which sends an online or
 * offline report. Strategy parsing stores the server's online config in the shared
 * OnlineNumberStrategy singleton. The monitor checks that singleton before sending, so no report
 * leaves until that config opens it.
 */
package com.evtanix.android.monitor.online;

import com.evtanix.android.monitor.online.monitor.OnlineNumberMonitor;
import com.evtanix.android.monitor.online.request.OnlineMonitorAppInfoConfig;
import com.evtanix.android.monitor.online.request.OnlineNumberRequest;
import com.evtanix.android.monitor.online.strategy.OnlineConfigBean;
import com.evtanix.android.monitor.online.strategy.OnlineNumberStrategy;
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin;
import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean;
import com.evtanix.android.monitor.utils.HXGsonUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HXOnlineNumberMonitorPlugin extends AbstractHXBasePlugin {
    private static final String TAG = "Monitor.OnlineNumber";
    public static final Companion Companion = new Companion();
    /**
     * Reads application, appId and appConfig only when first accessed, so those inherited fields
     * must be set before the first monitor call; a null appId becomes an empty string.
     */
    private final Lazy mOnlineNumberRequestDelegate = LazyKt.lazy(new Function0<OnlineNumberRequest>() {
        @Override
        public final OnlineNumberRequest invoke() {
            OnlineMonitorAppInfoConfig config = new OnlineMonitorAppInfoConfig(application, appId != null ? appId : "", appConfig);
            return new OnlineNumberRequest(config);
        }
    });
    /**
     * Created once on first access, using Kotlin's default synchronized lazy, and then reused, so
     * its online/offline state persists across calls.
     */
    private final Lazy mOnlineNumberMonitorDelegate = LazyKt.lazy(new Function0<OnlineNumberMonitor>() {
        @Override
        public final OnlineNumberMonitor invoke() {
            return new OnlineNumberMonitor(getMOnlineNumberRequest());
        }
    });

    @Override
    protected void destroyPlugin() {
        HXMonitorLogger.d(TAG, "HXOnlineNumberMonitorPlugin destroyPlugin");

    }

    @Override
    protected void initPlugin() {
        // Startup counts as entering the foreground; the monitor ignores it if it is already
        // online.
        getMOnlineNumberMonitor().sendOnlineMonitor();
    }

    @Override
    public void onForeground(boolean isForeground) {
        // true maps to an online report and false to an offline one; the monitor drops repeats of
        // the same state.
        if (isForeground) {
            getMOnlineNumberMonitor().sendOnlineMonitor();
        } else {
            getMOnlineNumberMonitor().sendOfflineMonitor();
        }
    }

    @Override
    public IMonitorStrategy parseMonitorStrategy(StrategyConfigListBean bean) {
        // A null config, or one the JSON parser turns into null, leaves the previously stored bean
        // in place; the same singleton is returned either way.
        String config = bean.getConfig();
        if (config != null) {
            OnlineConfigBean configBean = HXGsonUtils.string2Obj(config, OnlineConfigBean.class);
            if (configBean != null) {
                OnlineNumberStrategy.INSTANCE.setOnlineConfigBean(configBean);
            }
        }
        return OnlineNumberStrategy.INSTANCE;
    }

    @Override
    protected void startPlugin() {
        HXMonitorLogger.d(TAG, "HXOnlineNumberMonitorPlugin startPlugin");
    }

    @Override
    protected void stopPlugin() {
        HXMonitorLogger.d(TAG, "HXOnlineNumberMonitorPlugin stopPlugin");
    }

    /**
     * Property references for the two lazy fields; index 0 pairs with the request getter and index
     * 1 with the monitor getter.
     */
    private static final KProperty[] delegatedProperties = new KProperty[] {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HXOnlineNumberMonitorPlugin.class), "mOnlineNumberRequest", "getMOnlineNumberRequest()Lcom/evtanix/android/monitor/online/request/OnlineNumberRequest;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HXOnlineNumberMonitorPlugin.class), "mOnlineNumberMonitor", "getMOnlineNumberMonitor()Lcom/evtanix/android/monitor/online/monitor/OnlineNumberMonitor;"))
    };

    @Override
    public boolean isSwitchOpen(int moduleId) {
        return true;
    }

    private OnlineNumberMonitor getMOnlineNumberMonitor() {
        Lazy mDelegate = mOnlineNumberMonitorDelegate;
        KProperty prop = delegatedProperties[1];
        return (OnlineNumberMonitor) mDelegate.getValue();
    }

    private OnlineNumberRequest getMOnlineNumberRequest() {
        Lazy mDelegate = mOnlineNumberRequestDelegate;
        KProperty prop = delegatedProperties[0];
        return (OnlineNumberRequest) mDelegate.getValue();
    }

    @Override
    public String getModuleName() {
        return "online";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
