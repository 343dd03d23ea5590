package com.evtanix.android.monitor.customize.monitor.data;

/**
 * Records values of one custom metric, under up to four dimensions.
 */
public interface IDataMonitor {

    IDataMonitor setDimension1(String dimension);

    IDataMonitor setDimension2(String dimension);

    IDataMonitor setDimension3(String dimension);

    IDataMonitor setDimension4(String dimension);

    void record(int value);
}
