/*
 * Contract for pushing one business log, optionally with extra JSON fields.
 */
package com.evtanix.android.monitor.elk;

import org.json.JSONObject;

public interface IElkService {
    void pushBusinessLog(String logType, String bt, String message);

    void pushBusinessLog(String logType, String bt, String message, JSONObject extraData);
}
