/*
 * Process-wide registry of per-event sampling strategies in a static concurrent map. An id with no
 * registered bean counts as closed.
 */
package com.evtanix.android.monitor.customize.stragety;

import com.evtanix.android.monitor.strategy.IMonitorStrategy;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc  按 eventId 保存的事件策略配置
 */
public final class EventMonitorStrategy {

    public static final EventMonitorStrategy INSTANCE = new EventMonitorStrategy();
    private static final ConcurrentHashMap<String, EventStrategyBean> configMap = new ConcurrentHashMap();

    private EventMonitorStrategy(){
    }


    /**
     * Replaces any earlier bean for the same id; the new bean starts without a cached sampling
     * result.
     */
    public final void addStrategy(String eventId, EventStrategyBean bean) {
        configMap.put(eventId, bean);
    }


    public final IMonitorStrategy getStrategy(String eventId) {
        // Returns null for an unknown id; the cast holds because EventStrategyBean implements
        // IMonitorStrategy.
        return (IMonitorStrategy)configMap.get(eventId);
    }

    public final boolean isOpen(String eventId) {
        EventStrategyBean eventConfigBean = configMap.get(eventId);
        return eventConfigBean != null ? eventConfigBean.isOpen() : false;
    }

    public final int size() {
        return configMap.size();
    }
}
