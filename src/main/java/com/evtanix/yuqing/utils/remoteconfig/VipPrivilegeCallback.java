/*
 * Handles the member-permission module response by parsing the module content into the permission
 * config, storing it in VipConfigManager and writing it to the file read at the next start.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.user.MemberPermissionConfig;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.common2.JsonUtils;

import org.json.JSONObject;

final class VipPrivilegeCallback extends ApiCallback<Object> {

    @Override
    protected void onSuccess(JSONObject root, Object obj) {
        String content = com.evtanix.yuqing.utils.appconfig.ConfigManager.getModuleContent(root, "VIP_PRIVILEGE_IMAGES");
        try {
            // The parsed result replaces the current permission unconditionally before saving. If
            // parsing throws, the old value stays and the exception is only logged.
            VipConfigManager.setMemberPermission(JsonUtils.fromJson(content, MemberPermissionConfig.class));
            // 开机缓存
            JsonUtils.saveToFile(MainApplication.getInstance(), VipConfigManager.getMemberPermission(),
                    "default_vip_permission_config.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
