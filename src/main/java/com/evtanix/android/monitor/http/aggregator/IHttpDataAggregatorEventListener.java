package com.evtanix.android.monitor.http.aggregator;

import org.json.JSONObject;

/**
 * Told when a request's data starts to be assembled and when it is ready.
 */
public interface IHttpDataAggregatorEventListener {

    void onAggregatorStart(String url, long totalTimings);

    void onAggregatorEnd(JSONObject data, String url, String business, boolean isAbnormal);
}
