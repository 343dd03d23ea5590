/*
 * Binds one DataMonitorModule to a module name and sends create, lookup and removal calls to it,
 * so every monitor made through one factory shares that module.
 */
package com.evtanix.android.monitor.customize.monitor.data.factory;

import com.evtanix.android.monitor.customize.monitor.data.DataMonitorModule;
import com.evtanix.android.monitor.customize.monitor.data.IDataMonitor;

public final class DataMonitorFactory implements IDataMonitorFactory {

    private final DataMonitorModule dataMonitorModule;

    public DataMonitorFactory(String module) {
        this.dataMonitorModule = new DataMonitorModule(module);
    }

    @Override
    public final IDataMonitor create(DataMonitorBuilder builder) {
        return dataMonitorModule.create(builder);
    }

    public final DataMonitorModule getDataMonitorModule() {
        return dataMonitorModule;
    }

    @Override
    public final IDataMonitor getEventMonitor(String name) {
        return dataMonitorModule.getEventMonitor(name);
    }

    /**
     * Calls push on the module before removing the metric, so the module's push runs before the
     * named metric is taken out.
     */
    @Override
    public final boolean removeMetric(String name) {
        dataMonitorModule.push();
        return dataMonitorModule.removeMetric(name);
    }
}
