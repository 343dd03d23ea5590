/*
 * Owns the single ElkLogger used for business log upload. start configures it once, with app id, a
 * cache directory under the app's files dir, the server URL, retry and schedule values and cache
 * limits, then starts it and asks it to upload cached logs. pushLog silently drops messages until
 * start has run.
 */
package com.evtanix.android.monitor.elk.service;

import android.app.Application;

import c.k.a.a.elk.ElkLogger;
import com.zenvivo.android.b2c.tools.loggerupload.configs.TextAppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.configs.ElkServiceConfig;
import com.zenvivo.android.b2c.tools.loggerupload.logmessage.BusinessLogMessage;

import com.evtanix.android.monitor.HXMonitorUrlManager;
import com.evtanix.android.monitor.config.IMonitorAppConfig;

import java.io.File;

public final class ElkUploadManager {

    public static final ElkUploadManager INSTANCE = new ElkUploadManager();

    /**
     * Stays null until the first start, and once set it is never replaced, so later configs passed
     * to start are ignored.
     */
    private static ElkLogger mElkLoggerService;

    private ElkUploadManager() {
    }


    /**
     * 只初始化一次日志服务
     */
    private final void startBusinessElk(Application application, IMonitorAppConfig config) {
        // The null check makes repeated start calls reuse the existing logger instead of building
        // a second one.
        if (mElkLoggerService != null) {
            return;
        }
        ElkServiceConfig elkServiceConfig = new ElkServiceConfig();
        elkServiceConfig.setAppId("apm-client-mobile");
        File filesDir = application.getFilesDir();
        String filesPath = filesDir.getAbsolutePath();
        // Logs are cached under the app's private files directory, for example
        // <filesDir>/hx-monitor/logs.
        elkServiceConfig.setCacheDir(filesPath + "/hx-monitor/logs");
        HXMonitorUrlManager urlManager = HXMonitorUrlManager.getInstance();
        elkServiceConfig.setServerUrl(urlManager.getElkUploadUrl());
        elkServiceConfig.setReTryCount(1);
        elkServiceConfig.setReTryDelay(3000L);
        elkServiceConfig.setUploadScheduleTime(60000L);
        elkServiceConfig.setLogCacheMaxSize(50);
        elkServiceConfig.setZipMixCount(20);
        elkServiceConfig.setLogCacheMaxFileSize(50);
        // Each value set above matches a constant in ElkConstantsKt: retries 1, retry delay 3000,
        // schedule 60000, cache size 50, zip count 20, max file size 50.
        ElkLogger.Builder builder = new ElkLogger.Builder().setElkServiceConfig(elkServiceConfig);
        TextAppInfoConfig appInfoConfig = new ElkAppInfoConfig(config);
        mElkLoggerService = builder.setAppInfoConfig(appInfoConfig).build();
        ElkLogger logger = mElkLoggerService;
        if (logger != null) {
            logger.start();
        }
    }

    private final void startUploadCacheLog() {
        ElkLogger logger = mElkLoggerService;
        if (logger != null) {
            // Runs on every start call, even when the logger already existed, passing the same
            // value as UPLOAD_CACHE_DELAY_TIME.
            logger.startUploadCached(10000L);
        }
    }

    public final void pushLog(BusinessLogMessage message) {
        ElkLogger logger = mElkLoggerService;
        if (logger != null) {
            logger.log(message);
        }
    }

    /**
     * Setup has to run before the cache upload, because startUploadCacheLog does nothing while the
     * logger is null.
     */
    public final void start(Application application, IMonitorAppConfig appConfig) {
        startBusinessElk(application, appConfig);
        startUploadCacheLog();
    }
}
