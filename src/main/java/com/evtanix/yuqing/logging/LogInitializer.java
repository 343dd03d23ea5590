package com.evtanix.yuqing.logging;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.evtanix.yuqing.log.RouterLogger;

/**
 * Turns on logcat output of the router logger for debuggable builds. File writing does not depend
 * on it.
 */
public class LogInitializer {

    public LogInitializer(Application application) {
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        RouterLogger.getInstance().setEnabled(debuggable);
    }
}
