/*
 * Mutable record of one timed launch stage: the key it is reported under, its start and end
 * timestamps, its cost, a finished flag, and the error types and messages collected for it.
 * LaunchCostMonitor creates, updates and reads these records.
 */
package com.evtanix.android.monitor.launch.bean;

import androidx.annotation.Keep;

@Keep
public final class CostStageBean {
    /**
     * Short reporting key (for example "t1" for the Application stage) used as the key in posted
     * data, not the caller's tag.
     */
    private final String name;
    private long start;
    private long end;
    private long cost;
    private boolean isFinish;
    private String errorType;
    private String error;

    public CostStageBean(String name) {
        this.name = name;
        // Errors start as empty strings; LaunchCostMonitor treats an empty errorType as "no error
        // recorded".
        this.errorType = "";
        this.error = "";
    }

    public final String getName() {
        return name;
    }

    public final long getStart() {
        return start;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final long getCost() {
        return cost;
    }

    public final void setCost(long cost) {
        this.cost = cost;
    }

    public final boolean isFinish() {
        return isFinish;
    }

    public final void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public final String getErrorType() {
        return errorType;
    }

    public final void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public final String getError() {
        return error;
    }

    public final void setError(String error) {
        this.error = error;
    }
}
