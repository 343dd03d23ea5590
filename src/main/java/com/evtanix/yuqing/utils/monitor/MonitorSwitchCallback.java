/*
 * Stores each module switch from the server's parsed list under its key in the "yq_sp_info"
 * preferences, where MonitorInitializer.isSwitchOn reads it. A null flag is stored as true, and a
 * null list stores nothing.
 */
package com.evtanix.yuqing.utils.monitor;

import com.evtanix.yuqing.api.ListDataCallback;
import com.evtanix.yuqing.utils.SpUtils;

import java.util.List;

import org.json.JSONObject;

public final class MonitorSwitchCallback extends ListDataCallback<MonitorSwitchData> {
    MonitorSwitchCallback() {
    }

    @Override
    protected void onListParsed(JSONObject jsonObject, List<MonitorSwitchData> list) {
        if (list != null) {
            for (MonitorSwitchData data : list) {
                String key = data.getKey();
                Boolean flag = data.getFlag();
                SpUtils.putBoolean("yq_sp_info", key, flag == null ? true : flag.booleanValue());
            }
        }
    }
}
