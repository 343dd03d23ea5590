/*
 * Handles the membership-list response. A non-empty list replaces the in-memory memberships and is
 * written to the file VipConfigManager reads at the next start. A null or empty list leaves both
 * untouched.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.user.MembershipConfig;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.common2.JsonUtils;

import java.util.List;

import org.json.JSONObject;

final class VipMembershipCallback extends ApiCallback<List<MembershipConfig>> {

    @Override
    protected void onSuccess(JSONObject root, List<MembershipConfig> memberships) {
        try {
            if (memberships != null && !memberships.isEmpty()) {
                VipConfigManager.setMemberships(memberships);
                // 开机缓存
                JsonUtils.saveListToFile(MainApplication.getInstance(), memberships, "default_vip_config.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
