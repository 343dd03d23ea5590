/*
 * Builds the slow-request report for a RequestResult: type apm_http_slow_request and code 0, then
 * the request and performance fields added by the parent-class helpers.
 */
package com.evtanix.android.monitor.http.aggregator.data;

import com.evtanix.android.monitor.http.RequestResult;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlowOutsideResultProcessor extends BaseOutsideResultProcessor {

    public static final SlowOutsideResultProcessor INSTANCE = new SlowOutsideResultProcessor();

    private SlowOutsideResultProcessor() {
    }

    @Override
    public JSONObject getData(RequestResult result) {
        Intrinsics.checkNotNullParameter(result, "result");

        JSONObject responseObj = new JSONObject();

        try {

            responseObj.put(ERROR_TYPE, APM_HTTP_SLOW_REQUEST);
            // The literal 0 has the same value as CODE_SUCCESS, the code the step-bean version
            // writes.
            responseObj.put(CODE, 0);

            INSTANCE.putRequestData(result, responseObj);
            INSTANCE.putPerformanceData(result, responseObj);

        } catch (JSONException e) {
            // A JSON failure is logged, and whatever was already written is still returned.
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }

        return responseObj;
    }
}
