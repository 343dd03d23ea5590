/*
 * Runnable that classifies one finished request from its HxOkHttpStepBean as failed, slow or
 * normal, builds its JSON with the matching processor and hands it to the listener. The listener
 * is told at start with the URL and total time, then at end with the data and a flag that is true
 * when the request failed or was slow. The strategy decides whether each check runs and supplies
 * the slow threshold.
 */
package com.evtanix.android.monitor.http.aggregator;

import com.evtanix.android.monitor.http.aggregator.data.FailRequestDataProcessor;
import com.evtanix.android.monitor.http.aggregator.data.NormalRequestDataProcessor;
import com.evtanix.android.monitor.http.aggregator.data.SlowRequestDataProcessor;
import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean;
import com.evtanix.android.monitor.http.strategy.IHttpMonitorStrategy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 事件收集任务数据组装
 */
public final class HttpMonitorAggregatorDataTask implements Runnable {

    @NotNull
    private HxOkHttpStepBean stepBean;
    @NotNull
    private IHttpDataAggregatorEventListener eventListener;
    @NotNull
    private IHttpMonitorStrategy strategy;

    public HttpMonitorAggregatorDataTask(@NotNull HxOkHttpStepBean stepBean, @NotNull IHttpDataAggregatorEventListener eventListener, @NotNull IHttpMonitorStrategy strategy) {
        this.stepBean = stepBean;
        this.eventListener = eventListener;
        this.strategy = strategy;
    }

    public void run() {
        eventListener.onAggregatorStart(stepBean.getUrl(), stepBean.getTotalTimings());
        boolean isSlow = checkSlowRequest();
        boolean isFail = checkFailRequest();
        JSONObject data;
        // Failure wins over slowness: a request that is both goes to FailRequestDataProcessor,
        // while the flag is true in either case.
        if (isFail) {
            data = FailRequestDataProcessor.INSTANCE.getData(stepBean);
        } else if (isSlow) {
            data = SlowRequestDataProcessor.INSTANCE.getData(stepBean);
        } else {
            data = NormalRequestDataProcessor.INSTANCE.getData(stepBean);
        }
        // The third argument is always null here.
        eventListener.onAggregatorEnd(data, stepBean.getUrl(), null, isFail || isSlow);
    }

    private boolean checkFailRequest() {
        if (!strategy.isMonitorFailRequest()) {
            return false;
        }
        // With fail monitoring on, any resultStatus other than 2 counts as failed; with status 2
        // it fails only on a code from 400 to 600 inclusive or a non-empty errorInfo, so 404 fails
        // and 200 with no error does not.
        if (stepBean.getResultStatus() == 2) {
            int httpStateCode = stepBean.getHttpStateCode();
            if (400 <= httpStateCode && 600 >= httpStateCode) {
                return true;
            }
            CharSequence errorInfo = stepBean.getErrorInfo();
            if (!(errorInfo == null || errorInfo.length() == 0)) {
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean checkSlowRequest() {
        if (!strategy.isMonitorSlowRequest()) {
            return false;
        }
        int slowRequestThreshold = strategy.slowRequestThreshold();
        // Needs a positive threshold and a strictly greater time: with a threshold of 3000, 3001
        // ms is slow and 3000 is not; a threshold of 0 or less turns the check off.
        return slowRequestThreshold > 0 && stepBean.getTotalTimings() > ((long) slowRequestThreshold);
    }
}
