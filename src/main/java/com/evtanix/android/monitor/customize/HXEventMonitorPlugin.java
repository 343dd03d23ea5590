/*
 * Plugin that drives custom event monitoring through its lifecycle. Strategies arrive through
 * parseMonitorStrategy and are stored in EventMonitorStrategy, and isSupport reports true only
 * once at least one is stored, so parsing must come before that check. initPlugin starts
 * HXEventMonitor. Stopping, destroying and foreground changes walk every cached DataMonitorFactory
 * in HXDataMonitorFactoryManager and close or push its module.
 */
package com.evtanix.android.monitor.customize;

import com.evtanix.android.monitor.customize.monitor.data.factory.DataMonitorFactory;
import com.evtanix.android.monitor.customize.monitor.data.factory.HXDataMonitorFactoryManager;
import com.evtanix.android.monitor.customize.stragety.EventMonitorStrategy;
import com.evtanix.android.monitor.customize.stragety.EventStrategyBean;
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin;
import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean;
import com.evtanix.android.monitor.utils.HXGsonUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

/**
 * 自定义事件监控
 */
public final class HXEventMonitorPlugin extends AbstractHXBasePlugin {

    /**
     * Returns true whatever the strategySwitch value, so this switch never turns the plugin off.
     */
    @Override
    public boolean isSwitchOpen(int strategySwitch) {
        return true;
    }


    @Override
    public String getModuleName() {
        return "event";

    }

    @Override
    public boolean isSupport() {
        return EventMonitorStrategy.INSTANCE.size() > 0;
    }

    @Override
    protected void initPlugin() {
        HXEventMonitor.INSTANCE.init();
        HXMonitorLogger.d("Monitor.Event", "HXEventMonitorPlugin initPlugin");
    }

    @Override
    protected void startPlugin() {
        HXMonitorLogger.d("Monitor.Event", "HXEventMonitorPlugin startPlugin");
    }

    @Override
    protected void stopPlugin() {
        HXMonitorLogger.d("Monitor.Event", "HXEventMonitorPlugin stop");
        // Each module's close empties its metric cache and calls changeSwitch(false) on its
        // strategy.
        for (DataMonitorFactory dataMonitorModule : HXDataMonitorFactoryManager.INSTANCE.getFactoryCache().values()) {
            dataMonitorModule.getDataMonitorModule().close();
        }
    }

    @Override
    protected void destroyPlugin() {
        // stopPlugin runs first so every module is closed before the factory cache that holds them
        // is emptied.
        stopPlugin();
        HXMonitorLogger.d("Monitor.Event", "HXEventMonitorPlugin destroyPlugin");
        HXDataMonitorFactoryManager.INSTANCE.getFactoryCache().clear();
    }

    @Override
    public void onForeground(boolean isForeground) {
        HXMonitorLogger.d("Monitor.Event", "plugin onForeground");
        // Pushes every module on each call, whether isForeground is true or false.
        for (DataMonitorFactory dataMonitorModule : HXDataMonitorFactoryManager.INSTANCE.getFactoryCache().values()) {
            dataMonitorModule.getDataMonitorModule().push();
        }
    }

    @Override
    public IMonitorStrategy parseMonitorStrategy(StrategyConfigListBean configListBean) {
        String config = configListBean.getConfig();
        EventStrategyBean eventStrategyBean = null;
        // A null config, or a parse that yields null, registers nothing and returns null;
        // otherwise the bean is stored under the module name and also returned.
        if (config != null) {
            eventStrategyBean = HXGsonUtils.string2Obj(config, EventStrategyBean.class);
            if (eventStrategyBean != null) {
                EventMonitorStrategy eventMonitorStrategy = EventMonitorStrategy.INSTANCE;
                String module = configListBean.getModule();
                eventMonitorStrategy.addStrategy(module, eventStrategyBean);
            }
        }
        return eventStrategyBean;
    }
}
