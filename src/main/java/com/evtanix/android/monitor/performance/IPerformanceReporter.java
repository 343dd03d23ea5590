/*
 * Callback that receives the text of each processed sample from the performance plugin.
 */
package com.evtanix.android.monitor.performance;

public interface IPerformanceReporter {
    void onReport(String sampleText);
}
