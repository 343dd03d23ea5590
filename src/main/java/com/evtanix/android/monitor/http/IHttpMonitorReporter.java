/*
 * Callback that receives one assembled HTTP monitoring result as a JSONObject.
 */
package com.evtanix.android.monitor.http;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface IHttpMonitorReporter {
    void onReport(@NotNull JSONObject result);
}
