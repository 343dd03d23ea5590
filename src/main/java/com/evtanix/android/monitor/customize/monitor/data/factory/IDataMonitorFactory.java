/*
 * Contract for building, looking up and removing data monitors by metric name.
 */
package com.evtanix.android.monitor.customize.monitor.data.factory;

import com.evtanix.android.monitor.customize.monitor.data.IDataMonitor;

public interface IDataMonitorFactory {

    IDataMonitor create(DataMonitorBuilder builder);

    IDataMonitor getEventMonitor(String name);

    boolean removeMetric(String name);
}
