/*
 * Parses the home-refresh module content and sets the refresh interval from its timeinterval
 * value, falling back to 1000 when the config or the value is missing.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.bean.TimeIntervalDTO;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.common2.JsonUtils;

import org.json.JSONObject;

final class AppHomeRefreshCallback extends ApiCallback<Object> {

    AppHomeRefreshCallback() {
    }

    @Override
    protected void onSuccess(JSONObject root, Object bean) {
        String content = ConfigManager.getModuleContent(root, "APP_HOME_REFRESH");
        TimeIntervalDTO config = JsonUtils.fromJson(content, TimeIntervalDTO.class);
        // A missing value resets the interval to 1000 rather than keeping an earlier server value.
        HomeActivityDialogManager.setRefreshInterval(config == null || config.getTimeinterval() == null ? 1000L : config.getTimeinterval());
    }
}
