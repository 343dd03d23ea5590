/*
 * Base Application that publishes its context statically and wires RouterLogger to the
 * LogFileWriter singleton at startup. It also records low-memory and trim-memory callbacks as log
 * lines.
 */
package com.evtanix.yuqing.logging;

import android.app.Application;
import android.content.Context;

import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.log.RouterLogger;

public abstract class LogApplication extends Application {
    public static Context appContext;
    private String tag = LogApplication.class.getSimpleName();

    /**
     * 获取 application context
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before LogFileWriter.getInstance(), whose constructor uses getAppContext() to
        // pick a log folder because no root path is set yet.
        appContext = this;
        new LogInitializer(this);
        RouterLogger.getInstance().setLogSaver(LogFileWriter.getInstance());
        RouterLogger.getInstance().getLogSaver().writeDirect(KeyboardUtils.getCacheRootPath(this) + LogConstants.logPath);
        // Turns on LogFileWriter's enabled flag; while that flag is false, write() drops lines.
        RouterLogger.getInstance().getLogSaver().setAutoFlush(true);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(tag, "onLowMemory memory info"));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        String logLevel = "onTrimMemory level = " + level;
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(tag, logLevel));
    }

}
