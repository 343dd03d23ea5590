/*
 * Handles the reply to the "BACK_ALERT_ADD_GROUP" module-config request. It parses the module
 * content as a JSON array, converts each element to PrivateDomainData and hands the list to
 * PrivateGroupDialogHelper. On any exception it loads the bundled default_back_alert.json list
 * instead.
 */
package com.evtanix.yuqing.utils.backdialog;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.bean.PrivateDomainData;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置请求回调[PrivateDomainListener]
 *
 */
public final class PrivateDomainListener extends SingleDataCallback<Object> {

    PrivateDomainListener() {}

    @Override
    protected void onDataParsed(JSONObject rootJson, Object wrapper) {

        try {
            String moduleJson = ConfigManager.getModuleContent(rootJson, "BACK_ALERT_ADD_GROUP");

            // A missing module or an empty array leaves the helper's current list unchanged.
            if (moduleJson != null) {
                JSONArray array = new JSONArray(moduleJson);
                if (array.length() > 0) {
                    List<PrivateDomainData> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        PrivateDomainData data = JsonUtils.fromJson(array.get(i).toString(), PrivateDomainData.class);
                        // Elements that parse to null are skipped rather than stored.
                        if (data != null) {
                            list.add(data);
                        }
                    }
                    PrivateGroupDialogHelper.setDomainPopDatas(list);
                }
            }
        } catch (Exception e) {
            // An exception partway through the loop discards the partial list in favour of the
            // bundled defaults.
            PrivateGroupDialogHelper.setDomainPopDatas(
                    FilterUtils.loadCachedList(MainApplication.getApplication(), "default_back_alert.json", PrivateDomainData.class));
            e.printStackTrace();
        }
    }
}
