/*
 * Builds the report for a normally completed HxOkHttpStepBean with host, remote address and
 * connect cost, written only when getDomainName returns a host; otherwise the object stays empty.
 */
package com.evtanix.android.monitor.http.aggregator.data;

import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class NormalRequestDataProcessor extends BaseInsideResultProcessor {

    public static final NormalRequestDataProcessor INSTANCE = new NormalRequestDataProcessor();

    private NormalRequestDataProcessor() {

    }

    @Override
    public JSONObject getData(HxOkHttpStepBean stepBean) {
        Intrinsics.checkNotNullParameter(stepBean, "stepBean");

        JSONObject responseObj = new JSONObject();

        try {

            String domainName = INSTANCE.getDomainName(stepBean);
            if (null != domainName) {
                responseObj.put(HOST, domainName);
                responseObj.put(
                        REMOTE_ADDRESS,
                        INSTANCE.getRemoteAddress(stepBean)
                );
                // The connect cost is floored at NORMAL_FILL_VALUE, so a negative cost such as -1
                // is reported as 0 while 120 stays 120; unlike the RequestResult version, the bean
                // itself is not changed.
                responseObj.put(CONNECT_TIME, RangesKt.coerceAtLeast(
                        stepBean.getConnectCostTime(),
                        NORMAL_FILL_VALUE
                ));
            }

        } catch (JSONException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return responseObj;
    }
}
