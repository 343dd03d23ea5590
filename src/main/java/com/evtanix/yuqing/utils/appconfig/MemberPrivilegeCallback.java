/*
 * Handles the VIP_PRIVILEGE_IMAGES module config. It parses the content into a
 * MemberPermissionConfig, stores it in MemberConfigManager and saves it to the file that
 * loadDefaultConfigs reads on the next start.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.user.MemberPermissionConfig;
import com.evtanix.yuqing.common2.JsonUtils;

import org.json.JSONObject;

public final class MemberPrivilegeCallback extends SingleDataCallback<Object> {
    MemberPrivilegeCallback() {
    }

    @Override
    protected void onDataParsed(JSONObject dataJsonObject, Object data) {
        try {
            // There is no empty check here, unlike MembershipConfigCallback: whatever fromJson
            // returns replaces the current config and is then saved.
            MemberConfigManager.setMemberPermissionConfig(JsonUtils.fromJson(ConfigManager.getModuleContent(dataJsonObject, "VIP_PRIVILEGE_IMAGES"), MemberPermissionConfig.class));
            JsonUtils.saveAsync(MainApplication.getApplication(), MemberConfigManager.getMemberPermissionConfig(), "default_vip_permission_config.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
