/*
 * A data monitor that can also send its aggregated data on demand.
 */
package com.evtanix.android.monitor.customize.monitor.data;

public interface IDataPushMonitor extends IDataMonitor {

    public void push();

}
