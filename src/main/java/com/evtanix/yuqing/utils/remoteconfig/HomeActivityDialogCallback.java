/*
 * Handles the home activity dialog response. It parses the module content and treats a parse
 * exception as no config. It stores the config only when checkDialogValid passes, then always
 * invokes onResult, so the caller runs even when no dialog will show.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.bean.HomeActivityDialogConfigDTO;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.common2.JsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

final class HomeActivityDialogCallback extends ApiCallback<Object> {

    final Function0<Unit> onResult;

    HomeActivityDialogCallback(Function0<Unit> onResult) {
        this.onResult = onResult;
    }

    @Override
    protected void onSuccess(JSONObject root, Object bean) {
        String content = ConfigManager.getModuleContent(root, "HOME_ACTIVITY_DIALOG");
        HomeActivityDialogConfigDTO config;
        try {
            config = JsonUtils.fromJson(content, HomeActivityDialogConfigDTO.class);
        } catch (Exception e) {
            config = null;
        }
        // The null check must come first because checkDialogValid reads the config's fields
        // without guarding against null.
        HomeActivityDialogManager.setHomeDialogConfig(config != null && HomeActivityDialogManager.INSTANCE.checkDialogValid(config) ? config : null);
        // onResult must not be null; it is invoked without a check.
        onResult.invoke();
    }
}
