/*
 * Turns the ENTERPRISE_BASIC_ALERT_CONFIG module config into a stored on/off switch for the extra
 * web dialog and reads it back. loadEnterDialogConfig, started from ConfigManager.initConfig,
 * writes the switch to preferences. isEnterExtraWebDialogEnabled therefore reflects the last
 * response and returns false until one has been stored.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.EnterDetailExtraConfigFlag;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.utils.SpUtils;

import org.json.JSONObject;

public final class EnterDialogPrefs {
    public static final EnterDialogPrefs INSTANCE = new EnterDialogPrefs();

    private EnterDialogPrefs() {
    }

    public static final boolean isEnterExtraWebDialogEnabled() {
        return SpUtils.getBoolean("yq_sp_info", "EnterExtraWebDialog", false);
    }

    public static final void loadEnterDialogConfig() {
        RequestApi.getInstance().requestModuleConfig("ENTERPRISE_BASIC_ALERT_CONFIG", new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject dataJsonObject, Object data) {
                EnterDetailExtraConfigFlag fromJson = JsonUtils.fromJson(ConfigManager.getModuleContent(dataJsonObject, "ENTERPRISE_BASIC_ALERT_CONFIG"), EnterDetailExtraConfigFlag.class);
                try {
                    String str = "yq_sp_info";
                    boolean enabled = true;
                    // Only a parsed flag equal to 1 enables the dialog; missing content, a failed
                    // parse or any other flag value stores false.
                    if (fromJson == null || fromJson.getFlag() != 1) {
                        enabled = false;
                    }
                    SpUtils.putBoolean(str, "EnterExtraWebDialog", enabled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
