/*
 * Holds the per-WebView monitoring state that WebPageMonitor creates on attach and
 * PerformDataPacker fills and reads: timing values, page details, the white-screen verdict, two
 * JavaScript results and the collected error strings. All fields are plain mutable values with no
 * synchronization.
 */
package com.evtanix.yuqing.webMonitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PerformData {
    /**
     * SystemClock.elapsedRealtime() at attach; packData subtracts it from the current time to give
     * the rt field.
     */
    private long attachElapsedTime;

    private String traceId;

    /**
     * Fixed at construction by the sampling draw, and pushPerformLog sends nothing unless it is
     * true.
     */
    private boolean pushPerformance;

    private long costTime;

    /**
     * Set true by postPerformTask; together with the modified and white-screen flags it gates the
     * white-screen push.
     */
    private boolean hasFinished = false;

    /**
     * Counts JavaScript results returned since the last push; pushLog waits until it reaches 2,
     * and resetData sets it back to 0.
     */
    private int resultCount = 0;

    /**
     * Raw JSON text from evaluateJavascript, parsed later in packData.
     */
    private String performanceResult = "";

    private String entriesResult = "";

    private String url = "";

    private String userAgent = "";

    private String dns = "";

    /**
     * The last screenshot verdict; a change away from this value is what marks the data as
     * modified.
     */
    private boolean isWhiteScreen;

    /**
     * Set by a verdict change or by an added error, and cleared after each white-screen push.
     */
    private boolean hasBeenmodified;

    private List<String> errorMsg = new ArrayList<>();


    /**
     * Time of the previous postPerformTask call, used to skip calls that come less than 1000 ms
     * apart.
     */
    private long lastPerfCheck;

    public PerformData(long attachElapsedTime, String traceId, boolean pushPerformance) {

        this.attachElapsedTime = attachElapsedTime;
        this.traceId = traceId;
        this.pushPerformance = pushPerformance;
    }

    // Intentionally does nothing
    public void setStartTime(long t) {
    }

    public long getAttachElapsedTime() {
        return attachElapsedTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isPushPerformance() {
        return pushPerformance;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public boolean isHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public String getPerformanceResult() {
        return performanceResult;
    }

    public void setPerformanceResult(String performanceResult) {
        this.performanceResult = performanceResult;
    }

    public String getEntriesResult() {
        return entriesResult;
    }

    public void setEntriesResult(String entriesResult) {
        this.entriesResult = entriesResult;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            this.userAgent = userAgent;
        } else {
            // An empty or null user agent is stored as the text null, so the log shows a value
            // instead of nothing.
            this.userAgent = "null";
        }
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public boolean isWhiteScreen() {
        return isWhiteScreen;
    }

    public void setWhiteScreen(boolean whiteScreen) {
        isWhiteScreen = whiteScreen;
    }

    public boolean isHasBeenmodified() {
        return hasBeenmodified;
    }

    public void setHasBeenmodified(boolean hasBeenmodified) {
        this.hasBeenmodified = hasBeenmodified;
    }

    public List<String> getErrorMsg() {
        // Recreated if null, so callers can add to or clear the list without checking it.
        if (errorMsg == null) {
            errorMsg = new ArrayList<>();
        }
        return errorMsg;
    }

    public long getLastPerfCheck() {
        return lastPerfCheck;
    }

    public void setLastPerfCheck(long lastPerfCheck) {
        this.lastPerfCheck = lastPerfCheck;
    }
}
