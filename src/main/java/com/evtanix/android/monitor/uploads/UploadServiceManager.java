/*
 * Holds the process-wide pair of upload services, one for exception logs and one for performance
 * metrics, in static fields behind a singleton. The two create-default methods build configs with
 * type 1 for errors, cached under the app's internal files directory, and type 2 for metrics,
 * cached under the external cache directory when one is available. init then stamps the types and
 * the base md5 user info onto both configs, and creates and starts a service for each. The getters
 * return these services, and the setters can replace them afterwards.
 */
package com.evtanix.android.monitor.uploads;

import android.app.Application;
import android.content.Context;

import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.baseinfo.BaseInfoInstance;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.uploads.config.UploadConfig;

import java.io.File;

public final class UploadServiceManager {
    private static final String ERROR_LOG_FILE_PATH = "/hx-monitor/exception-log";

    private static final String PER_LOG_FILE_PATH = "/hx-monitor/performance-log";


    public static final UploadServiceManager INSTANCE = new UploadServiceManager();


    /**
     * Static, so every reference to the manager sees the same services; init overwrites any value
     * set earlier through the setters.
     */
    private static IUploadService<LogMessage> fileUploadService;
    private static IUploadService<LogMessage> mappedUploadService;


    private UploadServiceManager() {
    }

    /**
     * Prefers the external cache directory and falls back to the internal files directory when it
     * is null or when reading it throws.
     */
    private String getWorkDir(Context context) {
        String workDir = null;
        try {
            File file = context.getExternalCacheDir();
            if (file != null) {
                workDir = file.getAbsolutePath();
            }
            if (workDir == null) {
                File mfile = context.getFilesDir();
                workDir = mfile.getAbsolutePath();
            }
        } catch (Exception e) {
            File mfile = context.getFilesDir();
            workDir = mfile.getAbsolutePath();
        }

        return workDir;
    }


    public UploadConfig createDefaultErrorUploadConfig(Application application, String appId) {
        UploadConfig config = new UploadConfig(1);
        config.setAppId(appId);
        File filesDir = application.getFilesDir();
        // Error logs always go under the internal files directory, for example
        // <filesDir>/hx-monitor/exception-log.
        config.setCacheDirectory(filesDir.getAbsolutePath() + ERROR_LOG_FILE_PATH);
        return config;
    }


    public UploadConfig createDefaultMetricUploadConfig(Application application, String appId) {
        UploadConfig config = new UploadConfig(2);
        config.setAppId(appId);
        //优先使用外部缓存地址
        config.setCacheDirectory(INSTANCE.getWorkDir(application) + PER_LOG_FILE_PATH);
        return config;
    }


    public void init(UploadConfig config, UploadConfig metricConfig, IMonitorAppConfig userConfig) {
        // Types are forced to 1 and 2 here whatever the configs held, so the type follows the
        // argument position, not how the config was created.
        config.setType(1);
        metricConfig.setType(2);
        String baseMd5 = BaseInfoInstance.INSTANCE.getBaseMd5();
        // When no base md5 is available, both configs keep whatever user info they already had.
        if (baseMd5 != null) {
            config.setUserInfo(baseMd5);
            metricConfig.setUserInfo(baseMd5);
        }
        fileUploadService = new UploadService<>(config, userConfig);
        if (fileUploadService != null) {
            // Both services are started with openSchedule false.
            fileUploadService.start(false);
        }
        mappedUploadService = new UploadService<>(metricConfig, userConfig);
        if (mappedUploadService != null) {
            mappedUploadService.start(false);
        }
    }



    public IUploadService<LogMessage> getFileUploadService() {
        return fileUploadService;
    }

    public void setFileUploadService(IUploadService<LogMessage> fileUploadService) {
        UploadServiceManager.fileUploadService = fileUploadService;
    }

    public IUploadService<LogMessage> getMappedUploadService() {
        return mappedUploadService;
    }

    public void setMappedUploadService(IUploadService<LogMessage> mappedUploadService) {
        UploadServiceManager.mappedUploadService = mappedUploadService;
    }


}
