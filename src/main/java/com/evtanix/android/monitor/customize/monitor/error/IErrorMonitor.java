/*
 * Receives an event with its module, id and data map.
 */
package com.evtanix.android.monitor.customize.monitor.error;

import java.util.Map;

public interface IErrorMonitor {

    void onEvent(String module, String eventId, Map<String, ? extends Object> data);


}
