package com.evtanix.android.monitor.customize;

import com.evtanix.android.monitor.customize.monitor.data.factory.IDataMonitorFactory;

import java.util.Map;

/**
 * Custom events of the app: data monitors per module and error events.
 */
public interface IEventMonitor {

    void destroy(String module);

    IDataMonitorFactory getEventFactory(String module);

    void onEvent(String module, String event, Map<String, ? extends Object> trace);
}
