/*
 * Builds the failure report for a request traced step by step in an HxOkHttpStepBean. The error
 * stage comes from ExceptionJudgeStage, or from ConsumeJudgeStage when the first returns null. The
 * report gets the stage, error text, body sizes, classification label, exception class name and a
 * cancel-or-fail code, then the shared request and performance fields. Only JSONException is
 * caught and logged, and the fields written up to that point are returned.
 */
package com.evtanix.android.monitor.http.aggregator.data;

import com.evtanix.android.monitor.http.aggregator.classify.ErrorClassifyFactory;
import com.evtanix.android.monitor.http.aggregator.stage.ConsumeJudgeStage;
import com.evtanix.android.monitor.http.aggregator.stage.ExceptionJudgeStage;
import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FailRequestDataProcessor extends BaseInsideResultProcessor {

    public static final FailRequestDataProcessor INSTANCE = new FailRequestDataProcessor();

    private FailRequestDataProcessor() {
    }

    @Override
    public JSONObject getData(HxOkHttpStepBean stepBean) {
        Intrinsics.checkNotNullParameter(stepBean, "stepBean");
        JSONObject responseObj = new JSONObject();

        String errorStage = new ExceptionJudgeStage(stepBean).getErrorStage();

        if (errorStage == null) {
            errorStage = new ConsumeJudgeStage(stepBean).getErrorStage();
        }
        try {
            responseObj.put(ERROR_TYPE, APM_HTTP_ERROR_REQUEST);

            // org.json's put with a null value removes the key, so a stage that is still null
            // after both judges, or a null error text, leaves that key absent.
            responseObj.put(ERROR_STAGE, errorStage);

            responseObj.put(ERROR, stepBean.getErrorInfo());

            responseObj.put(REQUEST_BODY_SIZE, stepBean.getRequestBodySize());

            responseObj.put(RESPONSE_BODY_SIZE, stepBean.getResponseBodySize());

            responseObj.put(ERROR_CLASSIFY, ErrorClassifyFactory.INSTANCE.createErrorClassify(
                    stepBean.getHttpStateCode(),
                    null == errorStage ? "" : errorStage
            ).getClassify(stepBean.getException()));

            Exception exception = stepBean.getException();
            if (null != exception) {
                responseObj.put(ANDROID_EXCEPTION, exception.getClass().getSimpleName());
            }


            // A cancelled request gets -999 instead of -1, while its error_classify label still
            // comes from the stage.
            if (stepBean.isCanceled()) {
                responseObj.put(CODE, CODE_CANCELED);
            } else {
                responseObj.put(CODE, CODE_FAILED);
            }

            INSTANCE.putRequestData(stepBean, responseObj);

            INSTANCE.putPerformanceData(stepBean, responseObj);

        } catch (JSONException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return responseObj;
    }
}
