/*
 * Keeps one DataMonitorFactory per module name in a process-wide concurrent map, creating it on
 * first request. destroy calls push on that factory's module, drops the entry and logs the event,
 * so a later request for the same name builds a fresh factory and module.
 */
package com.evtanix.android.monitor.customize.monitor.data.factory;

import com.evtanix.android.monitor.customize.monitor.data.DataMonitorModule;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.concurrent.ConcurrentHashMap;

public final class HXDataMonitorFactoryManager {

    public static final HXDataMonitorFactoryManager INSTANCE = new HXDataMonitorFactoryManager();
    /**
     * Static and shared by all callers; getFactoryCache hands out this live map, not a copy.
     */
    private static final ConcurrentHashMap<String, DataMonitorFactory> factoryCache = new ConcurrentHashMap<String, DataMonitorFactory>();

    private HXDataMonitorFactoryManager() {
    }

    /**
     * Removal and the log line happen even when no factory was cached for the name.
     */
    public final void destroy(String module) {
        DataMonitorFactory factory = factoryCache.get(module);
        if (factory != null) {
            DataMonitorModule eventMonitorModule = factory.getDataMonitorModule();
            if (eventMonitorModule != null) {
                eventMonitorModule.push();
            }
        }
        factoryCache.remove(module);
        HXMonitorLogger.w("Monitor.Event", module + " destroy");
    }

    public final DataMonitorFactory getEventMonitorFactory(String module) {
        DataMonitorFactory factory = factoryCache.get(module);
        if (factory != null) {
            return factory;
        } else {
            // Two threads may both build a factory here; putIfAbsent keeps only the first one
            // stored, and both callers get that stored instance.
            DataMonitorFactory factory2 = new DataMonitorFactory(module);
            DataMonitorFactory existing = factoryCache.putIfAbsent(module, factory2);
            return existing != null ? existing : factory2;
        }
    }

    public final ConcurrentHashMap<String, DataMonitorFactory> getFactoryCache() {
        return factoryCache;
    }
}
