/*
 * Supplies context strings, including a page name, passed into each block aggregation task.
 */
package com.evtanix.android.monitor.block.api;

public interface ILoggerProvider {

    String provideCbasInfo();

    String providePageName();

}
