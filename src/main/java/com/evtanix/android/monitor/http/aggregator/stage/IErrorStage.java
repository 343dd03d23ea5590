/*
 * Contract for classifiers that report, as a string label, which stage of an HTTP call failed.
 */
package com.evtanix.android.monitor.http.aggregator.stage;

import com.evtanix.android.monitor.http.aggregator.HttpErrorType;

public interface IErrorStage {

    @HttpErrorType
    public String getErrorStage();

}
