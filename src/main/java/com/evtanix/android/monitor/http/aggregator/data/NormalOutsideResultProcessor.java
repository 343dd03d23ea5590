/*
 * Builds the report for a normally completed RequestResult with only host, remote address and
 * connect time. Nothing is written unless the URL is present and UrlExKt.host extracts a host from
 * it, and in those cases the returned object is empty.
 */
package com.evtanix.android.monitor.http.aggregator.data;

import com.evtanix.android.monitor.http.RequestResult;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.kottlinex.UrlExKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class NormalOutsideResultProcessor extends BaseOutsideResultProcessor {

    public static final NormalOutsideResultProcessor INSTANCE = new NormalOutsideResultProcessor();

    private NormalOutsideResultProcessor() {
    }

    @Override
    public JSONObject getData(RequestResult result) {
        Intrinsics.checkNotNullParameter(result, "result");

        JSONObject responseObj = new JSONObject();

        try {

            String url = result.getUrl();

            if (null != url) {

                String host = UrlExKt.host(url);

                if (null != host) {

                    responseObj.put(HOST, host);

                    String remoteAddress = result.getRemoteAddress();

                    if (null == remoteAddress) {
                        // Without a recorded remote address, the DNS result for the URL is looked
                        // up instead; if that is also null, the put below removes the key rather
                        // than writing it.
                        remoteAddress = INSTANCE.getDnsResult(
                                result.getUrl()
                        );
                    }
                    responseObj.put(REMOTE_ADDRESS, remoteAddress);
                    // 连接耗时数据维护
                    if (result.getConnectTime() <= 0) {
                        // A connect time of 0 or less is replaced by the total time and written
                        // back into the result; for example, 0 with totalTimings 350 reports 350.
                        result.setConnectTime(result.getTotalTimings());
                    }

                    responseObj.put(CONNECT_TIME, result.getConnectTime());
                }

            }

        } catch (JSONException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return responseObj;
    }
}
