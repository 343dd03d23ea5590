/*
 * Receives the start outcome from startAllPlugins, either START_SUCCESS or START_FAILED from
 * ConstantsKt.
 */
package com.evtanix.android.monitor;

public interface IMonitorOnStartCallback {
    void onStarted(@InitResult int initResult);
}
