/*
 * Builds the failure report for a RequestResult: error type, code -1, stage, error text, a
 * classification label and the exception class name. It then adds request and performance fields
 * through putRequestData and putPerformanceData from the parent class. Every write sits in one try
 * block that catches any Exception and logs it, so a failure midway returns the fields written so
 * far.
 */
package com.evtanix.android.monitor.http.aggregator.data;

import com.evtanix.android.monitor.http.RequestResult;
import com.evtanix.android.monitor.http.aggregator.classify.ErrorClassifyFactory;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class FailOutsideResultProcessor extends BaseOutsideResultProcessor {

    public static final FailOutsideResultProcessor INSTANCE = new FailOutsideResultProcessor();

    private FailOutsideResultProcessor() {
    }

    @Override
    public JSONObject getData(RequestResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put(ERROR_TYPE, APM_HTTP_ERROR_REQUEST);

            responseObj.put(CODE, CODE_FAILED);

            String errorStage = result.getErrorStage();

            if (null != errorStage) {
                responseObj.put(ERROR_STAGE, errorStage);
            }

            // When the result has an exception but no error text, the exception's toString, such
            // as "java.net.ConnectException: refused", is stored back into the result, so the
            // caller's object changes too.
            if (null == result.getError() && null != result.getException()) {
                result.setError(String.valueOf(result.getException()));
            }

            String error = result.getError();
            if (null != error) {
                responseObj.put(ERROR, error);
            }

            // A null stage is passed as an empty string so that the factory's null check passes,
            // which gives the data-transfer label; with stage "httpCode" and error code 500 the
            // label is "HTTP_500".
            responseObj.put(ERROR_CLASSIFY, ErrorClassifyFactory.INSTANCE.createErrorClassify(
                    result.getErrorCode(),
                    null == result.getErrorStage() ? "" : result.getErrorStage()
            ).getClassify(result.getException()));

            Exception exception = result.getException();
            if (null != exception) {
                responseObj.put(ANDROID_EXCEPTION, exception.getClass().getSimpleName());
            }

            INSTANCE.putRequestData(result, responseObj);

            INSTANCE.putPerformanceData(result, responseObj);

        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return responseObj;
    }
}
