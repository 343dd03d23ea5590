/*
 * Keeps the enterprise-detail extra dialog switch in preferences. fetchBasicAlertConfig parses the
 * remote module content and saves true only when its flag is 1. isExtraWebDialogEnabled reads the
 * stored value, which defaults to false. Because the value is persisted, an earlier session's
 * result still applies until a new fetch succeeds.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.bean.EnterDetailExtraConfigFlag;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.utils.SpUtils;

import org.json.JSONObject;

/**
 * Enterprise-detail extra web dialog switch, fetched from remote config and kept in SP.
 */
public final class EnterExtraConfigManager {
    public static final EnterExtraConfigManager INSTANCE = new EnterExtraConfigManager();

    private EnterExtraConfigManager() {
    }

    /**
     * 企业详情extra弹窗是否开启
     */
    public static boolean isExtraWebDialogEnabled() {
        return SpUtils.getBoolean("yq_sp_info", "EnterExtraWebDialog", false);
    }

    /**
     * 拉取企业详情extra弹窗开关配置
     */
    public static void fetchBasicAlertConfig() {
        ApiClient.getInstance().getModuleConfigDetail("ENTERPRISE_BASIC_ALERT_CONFIG", new ApiCallback<Object>() {
            @Override
            protected void onSuccess(JSONObject root, Object bean) {
                String content = ConfigManager.getModuleContent(root, "ENTERPRISE_BASIC_ALERT_CONFIG");
                // A null config, or any flag other than 1 such as 0 or 2, saves false. Only the
                // preference write is inside the try, so a parse exception is not caught here.
                EnterDetailExtraConfigFlag config = JsonUtils.fromJson(content, EnterDetailExtraConfigFlag.class);
                try {
                    SpUtils.putBoolean("yq_sp_info", "EnterExtraWebDialog",
                            config != null && config.getFlag() == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
