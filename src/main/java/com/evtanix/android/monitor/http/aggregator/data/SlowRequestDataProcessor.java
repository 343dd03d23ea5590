/*
 * Builds the slow-request report for an HxOkHttpStepBean in a fixed order: type and success code,
 * the shared request and performance fields, the raw timestamps of each call step, then up to five
 * connection failures and reconnect starts. The two private helpers write straight into the same
 * JSONObject. A JSONException from any step ends the sequence and is logged, leaving the fields
 * written before it.
 */
package com.evtanix.android.monitor.http.aggregator.data;

import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlowRequestDataProcessor extends BaseInsideResultProcessor {

    public static final SlowRequestDataProcessor INSTANCE = new SlowRequestDataProcessor();

    private SlowRequestDataProcessor() {
    }

    @Override
    public JSONObject getData(HxOkHttpStepBean stepBean) {
        Intrinsics.checkNotNullParameter(stepBean, "stepBean");

        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put(ERROR_TYPE, APM_HTTP_SLOW_REQUEST);

            responseObj.put(CODE, CODE_SUCCESS);

            INSTANCE.putRequestData(stepBean, responseObj);
            INSTANCE.putPerformanceData(stepBean, responseObj);

            INSTANCE.putSlowRequestPointOfTimes(stepBean, responseObj);

            INSTANCE.putReConnectInfo(stepBean, responseObj);

        } catch (JSONException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return responseObj;
    }

    /**
     * @param stepBean   stepBean
     * @param jsonObject jsonObject
     * @throws JSONException JSONException
     *                       重连信息放入JsonObject中
     */
    private void putReConnectInfo(HxOkHttpStepBean stepBean, JSONObject jsonObject)
            throws JSONException {

        List<HxOkHttpStepBean.ConnectFailed> connectFailedList =
                stepBean.getConnectFailedList();

        // With no recorded connection failures the method returns before the reconnect loop, so
        // reconnect starts are only reported alongside at least one failure.
        if (null == connectFailedList || connectFailedList.isEmpty()) {
            return;
        }

        int size = connectFailedList.size();
        // The list is cut to its first five entries; with 7 failures only connectFail_0 to
        // connectFail_4 are written.
        size = RangesKt.coerceAtMost(size, 5);
        for (int i = 0; i < size; i++) {
            // 连接失败数据的封装
            jsonObject.put(CONNECT_FAILED + i, connectFailedList.get(i).toInfo());
        }

        List<Long> reConnectList = stepBean.getReConnectStart();

        size = reConnectList.size();

        // The reconnect list is capped on its own, so it can add a different number of keys than
        // the failure list did.
        size = RangesKt.coerceAtMost(size, 5);

        //开始重连
        for (int i = 0; i < size; i++) {

            jsonObject.put(RE_CONNECT_START + i, reConnectList.get(i).longValue());
        }

    }

    /**
     * @param stepBean   stepBean
     * @param jsonObject jsonObject
     * @throws JSONException JSONException
     *                       慢请求的埋点信息放入JsonObject中
     */
    private void putSlowRequestPointOfTimes(HxOkHttpStepBean stepBean, JSONObject jsonObject)
            throws JSONException {

        //callStart时间
        jsonObject.put(CALL_START, stepBean.getCallStart());

        //dns解析
        jsonObject.put(DNS_START, stepBean.getDnsStart());

        // These timestamps go through JSONObject.put directly rather than the base put, so a 0 or
        // negative value is written as it is.
        jsonObject.put(DNS_END, stepBean.getDnsEnd());

        //Connect 开始、结束
        jsonObject.put(CONNECT_START, stepBean.getConnectStart());

        jsonObject.put(CONNECT_END, stepBean.getConnectEnd());

        //连接池获取有效连接
        jsonObject.put(CONNECT_ACQUIRED, stepBean.getConnectionAcquired());

        jsonObject.put(CONNECT_RELEASED, stepBean.getConnectionReleased());

        //HTTPS
        jsonObject.put(TSL_START, stepBean.getSecureConnectStart());

        jsonObject.put(TSL_END, stepBean.getSecureConnectEnd());

        //请求开始、结束
        jsonObject.put(
                REQUEST_START,
                stepBean.getRequestHeadersStart() > 0 ?
                        stepBean.getRequestHeadersStart() : stepBean.getRequestBodyStart()
        );

        // Start keys prefer the header timestamp and end keys prefer the body timestamp whenever
        // that value is above 0; for example, request headers ending at 1500 with a body end of 0
        // give requestEnd 1500, while a body end of 1800 would be used instead.
        jsonObject.put(
                REQUEST_END,
                stepBean.getRequestBodyEnd() > 0 ?
                        stepBean.getRequestBodyEnd() : stepBean.getRequestHeadersEnd()
        );

        //返回开始、结束
        jsonObject.put(
                RESPONSE_START,
                stepBean.getResponseHeadersStart() > 0 ?
                        stepBean.getResponseHeadersStart() : stepBean.getResponseBodyStart()
        );

        // The response pair follows the same rule: header start first, else body start; body end
        // first, else header end.
        jsonObject.put(
                RESPONSE_END,
                stepBean.getResponseBodyEnd() > 0 ?
                        stepBean.getResponseBodyEnd() : stepBean.getResponseHeadersEnd()
        );

    }
}
