/*
 * Handles the APP_HOME_REFRESH module-config response by setting HomeRefreshConfig's refresh
 * interval from the content's timeinterval value.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.TimeIntervalDTO;
import com.evtanix.yuqing.common2.JsonUtils;

import org.json.JSONObject;

public final class HomeRefreshCallback extends SingleDataCallback<Object> {
    HomeRefreshCallback() {
    }

    @Override
    protected void onDataParsed(JSONObject dataJsonObject, Object data) {
        TimeIntervalDTO fromJson = JsonUtils.fromJson(ConfigManager.getModuleContent(dataJsonObject, "APP_HOME_REFRESH"), TimeIntervalDTO.class);
        HomeRefreshConfig homeRefreshConfig = HomeRefreshConfig.INSTANCE;
        // Falls back to 1000 when the content does not parse or lacks timeinterval. Every response
        // therefore overwrites the previous interval.
        long interval = 1000;
        if (fromJson != null) {
            Long timeinterval = fromJson.getTimeinterval();
            if (timeinterval != null) {
                interval = timeinterval.longValue();
            }
        }
        HomeRefreshConfig.setRefreshInterval(interval);
    }
}
