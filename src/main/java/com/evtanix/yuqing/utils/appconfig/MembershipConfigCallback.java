/*
 * Handles the purchase-config response by replacing MemberConfigManager's membership list and
 * saving it to the file that loadDefaultConfigs restores from.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.user.MembershipConfig;
import com.evtanix.yuqing.common2.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public final class MembershipConfigCallback extends SingleDataCallback<List<MembershipConfig>> {
    MembershipConfigCallback() {
    }

    @Override
    protected void onDataParsed(JSONObject dataJsonObject, List<MembershipConfig> data) {
        try {
            // A null or empty response leaves both the in-memory list and the cached file
            // unchanged.
            if (!(data == null || data.isEmpty())) {
                MemberConfigManager.setMembershipConfigs(data);
                JsonUtils.saveListAsync(MainApplication.getApplication(), data, "default_vip_config.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
