/*
 * Adds the app's version name to web-monitor log JSON. WebMonitorInitializer installs an instance
 * as the apply-logger provider, and the monitor calls invoke, which forwards to injectAppVersion
 * and returns Unit.
 */
package com.evtanix.yuqing.utils.monitor;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.common2.ScreenUtils;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import org.json.JSONObject;

public final class AppVersionInjector implements Function3<JSONObject, String, Integer, Unit> {
    AppVersionInjector() {
    }

    /**
     * The page and level arguments are ignored and a null object is left alone. Any failure from
     * put, including the checked JSONException, is rethrown unchecked through sneakyThrow.
     */
    public void injectAppVersion(JSONObject jsonObject, String page, Integer level) {
        try {
            if (jsonObject != null) {
                jsonObject.put("appVersion", ScreenUtils.getVersionName(MainApplication.getApplication()));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Unit invoke(JSONObject json, String page, Integer level) {
        injectAppVersion(json, page, level);
        return Unit.INSTANCE;
    }

    // Rethrows the original throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
