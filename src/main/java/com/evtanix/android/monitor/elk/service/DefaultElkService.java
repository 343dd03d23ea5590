/*
 * Builds business log messages and hands them to ElkUploadManager. Constructing the service starts
 * the upload manager, which sets up its logger only on the first start but asks for cached logs to
 * be uploaded on every start. Each log carries a JSON payload built from ElKData, with the app id
 * stored through setStr3, and then merged with any extra fields the caller supplies.
 */
package com.evtanix.android.monitor.elk.service;

import android.app.Application;

import com.zenvivo.android.b2c.tools.loggerupload.logmessage.BusinessLogMessage;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.elk.IElkService;
import com.evtanix.android.monitor.elk.service.bean.ElKData;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultElkService implements IElkService {

    public static final String TAG = "Monitor.ELK";

    public static final Companion Companion = new Companion();

    private final String appId;

    public DefaultElkService(Application application, IMonitorAppConfig config, String appId) {
        super();
        this.appId = appId;
        ElkUploadManager.INSTANCE.start(application, config);
    }


    /**
     * Copies every key of extra into target, overwriting keys that already exist. If put throws a
     * JSONException, the error is logged and copying stops, so keys copied before the failure stay
     * in target.
     */
    private void addExtraData(JSONObject extra, JSONObject target) {
        Iterator it = extra.keys();

        while (true) {
            try {
                while (it.hasNext()) {
                    String key = (String) it.next();
                    target.put(key, extra.opt(key));
                }

                return;
            } catch (JSONException e) {
                HXMonitorLogger.printErrStackTrace("Monitor.ELK", (Throwable) e, e.getMessage());
                return;
            }
        }
    }

    public final String getAppId() {
        return appId;
    }

    @Override
    public void pushBusinessLog(String logType, String bt, String message) {
        // The three-argument form passes null, so no extra fields are merged.
        pushBusinessLog(logType, bt, message, (JSONObject) null);
    }

    @Override
    public void pushBusinessLog(String logType, String bt, String message, JSONObject extraData) {
        ElKData data = new ElKData();
        data.setStr3(appId);
        // The app id is written before toJson, so it ends up in the JSON; an extra field with the
        // same key later overwrites it.
        JSONObject json = data.toJson();
        if (extraData != null) {
            addExtraData(extraData, json);
        }

        // The third argument is always the fixed placeholder "unknow".
        BusinessLogMessage businessLogMessage = BusinessLogMessage.build(logType, bt, "unknow", message);
        businessLogMessage.setExtraData(json);
        ElkUploadManager.INSTANCE.pushLog(businessLogMessage);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
