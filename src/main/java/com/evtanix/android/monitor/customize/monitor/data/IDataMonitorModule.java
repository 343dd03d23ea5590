/*
 * Lifecycle operations the plugin calls on every module: close and push.
 */
package com.evtanix.android.monitor.customize.monitor.data;

public interface IDataMonitorModule {

    public void close();

    public void push();

}
