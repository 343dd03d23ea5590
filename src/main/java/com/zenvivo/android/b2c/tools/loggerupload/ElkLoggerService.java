/*
 * Front end that accepts log messages and drives uploads of cached log files through an
 * UploadService. The Builder requires an app config and a service config, then fills in defaults:
 * an OkHttp upload client for the configured server URL, the upload service, a started handler
 * thread and a scheduler whose message callback is the upload service. start gives the scheduler
 * to the upload service. startUploadCached later prunes expired cache files on that thread and
 * hands every remaining file to the upload service. When enable is false, push and
 * startUploadCached do nothing, but start still runs.
 */
package com.zenvivo.android.b2c.tools.loggerupload;

import android.os.HandlerThread;

import com.zenvivo.android.b2c.logger.lognetcore.HandlerThreadScheduler;
import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.config.AppInfoConfig;
import com.zenvivo.android.b2c.logger.lognetcore.utils.FileUtils;
import c.k.a.a.b.a.util.HttpClientHolder;
import com.zenvivo.android.b2c.tools.loggerupload.client.LogUploadClient;
import com.zenvivo.android.b2c.tools.loggerupload.client.OkHttpLogUploadClient;
import com.zenvivo.android.b2c.tools.loggerupload.configs.ElkServiceConfig;
import com.zenvivo.android.b2c.tools.loggerupload.utils.Log;

import java.io.File;

import okhttp3.HttpUrl;

public class ElkLoggerService {

    private HandlerThreadScheduler handlerThreadScheduler;
    private UploadService uploadService;
    private AppInfoConfig appInfoConfig;
    private ElkServiceConfig elkServiceConfig;
    private FileLogCacheFactory fileLogCacheFactory;
    private boolean enable ;

    public ElkLoggerService(
            HandlerThreadScheduler handlerThreadScheduler, UploadService uploadService,
            AppInfoConfig appInfoConfig, ElkServiceConfig elkServiceConfig,
            FileLogCacheFactory fileLogCacheFactory, boolean enable) {
        this.handlerThreadScheduler = handlerThreadScheduler;
        this.uploadService = uploadService;
        this.appInfoConfig = appInfoConfig;
        this.elkServiceConfig = elkServiceConfig;
        this.fileLogCacheFactory = fileLogCacheFactory;
        this.enable = enable ;

        // Runs at construction so the cache directory exists before anything writes or lists it.
        // The boolean from checkAndMakeDir is ignored.
        this.checkAndMakeCacheDir();
    }

    private void checkAndMakeCacheDir() {
        String cacheDir = elkServiceConfig.getCacheDir();
        FileUtils.checkAndMakeDir(new File(cacheDir));
    }

    public void start() {
        Log.get().d("ElkLoggerService","ElkLoggerService.start()");
        uploadService.start(handlerThreadScheduler);
    }

    /**
     * Posts a single one-off run, not a repeating one. Expired files are deleted before the upload
     * pass, so they are never handed to the upload service.
     */
    public void startUploadCached(long uploadDelayTimeMillis) {
        Log.get().d("ElkLoggerService" ,"ElkLoggerService.startUploadCached() enable={}" ,enable);
        if (enable) {
            handlerThreadScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteOutExpiresFile();
                    checkAndUploadCacheLogger();
                }
            }, uploadDelayTimeMillis) ;
        }
    }

    private void deleteOutExpiresFile() {
        FileUtils.deleteOutExpiresFile(elkServiceConfig.getCacheDir(), elkServiceConfig.getLogCacheExpiresTime());
    }

    /**
     * Runs on the scheduler's thread because it is only called from the posted runnable. Every
     * entry in the directory is treated as a cache file.
     */
    private void checkAndUploadCacheLogger() {
        String cacheDir = elkServiceConfig.getCacheDir();
        File cacheDirFile = new File(cacheDir);
        if (cacheDirFile.exists()) {
            File[] cacheFiles = cacheDirFile.listFiles();
            if (cacheFiles != null && cacheFiles.length > 0) {
                for (File cacheFile : cacheFiles) {
                    uploadLoggerCache(cacheFile);
                }
            }
        }
    }

    private void uploadLoggerCache(final File cacheFile) {
        Log.get().d("ElkLoggerService","ElkLoggerService.uploadLoggerCache() cacheFile= {}" ,cacheFile.getAbsolutePath());
        // Each file gets its own cache object from the factory, which the upload service then
        // reads.
        final FileLogCache fileLogCache = fileLogCacheFactory.create(cacheFile);
        uploadService.uploadLoggerMessages(fileLogCache);
    }

    public void push(LogMessage logMessage) {
        // Null messages are dropped, and so is everything while the service is disabled.
        if (logMessage != null && enable) {
            pushAndApplyLogger(logMessage);
        }
    }

    private void pushAndApplyLogger(LogMessage logMessage) {
        // appInfoConfig is applied to the message before it is handed to the upload service, so
        // the upload sees the applied values.
        logMessage.applyLogger(appInfoConfig);
        uploadService.uploadLoggerMessage(logMessage);
    }

    public static class Builder {
        private HandlerThread handlerThread;
        private HandlerThreadScheduler handlerThreadScheduler;
        private UploadService uploadService;
        private AppInfoConfig appInfoConfig;
        private LogUploadClient logUploadClient;
        private ElkServiceConfig elkServiceConfig;
        private FileLogCacheFactory fileLogCacheFactory;
        /**
         * Defaults to true, so a built service accepts messages unless this field is changed.
         */
        private boolean enable = true ;

        public Builder setAppInfoConfig(AppInfoConfig appInfoConfig) {
            this.appInfoConfig = appInfoConfig;
            return this;
        }

        public Builder setElkServiceConfig(ElkServiceConfig elkServiceConfig) {
            this.elkServiceConfig = elkServiceConfig;
            return this;
        }

        public ElkLoggerService build() {
            if (appInfoConfig == null) {
                throw new IllegalArgumentException("appInfoConfig is null !");
            }
            if (elkServiceConfig == null) {
                throw new IllegalArgumentException("elkServiceConfig is null !");
            }

            // Always replaced from appInfoConfig on each build, regardless of any earlier value.
            fileLogCacheFactory = appInfoConfig.newFileLogCacheFactory() ;
            if (logUploadClient == null) {
                // OkHttp's HttpUrl.parse returns null for a string that is not a valid http or
                // https URL, and that null is passed to the client as is.
                logUploadClient = new OkHttpLogUploadClient(HttpClientHolder.getClient(), HttpUrl.parse(elkServiceConfig.getServerUrl()));
            }
            if (uploadService == null) {
                uploadService = new UploadService(elkServiceConfig.getAppId(),
                        elkServiceConfig.getCacheDir(),
                        elkServiceConfig.getLogCacheMaxSize(),
                        elkServiceConfig.getLogCacheMaxFileSize(),
                        logUploadClient,
                        elkServiceConfig.getUploadScheduleTime(),
                        elkServiceConfig.getZipMixCount(),
                        elkServiceConfig.getReTryCount(),
                        elkServiceConfig.getReTryDelay(),
                        fileLogCacheFactory) ;
            }
            if (handlerThread == null) {
                handlerThread = new HandlerThread("thread-elk-logger") ;
                // The thread is started before the scheduler is created because the scheduler's
                // constructor takes this thread's looper.
                handlerThread.start();
            }
            if (handlerThreadScheduler == null) {
                // The upload service is passed as the Handler.Callback, so messages sent to the
                // scheduler are dispatched to it.
                handlerThreadScheduler = new HandlerThreadScheduler(handlerThread, uploadService) ;
            }

            return new ElkLoggerService(
                    handlerThreadScheduler ,
                    uploadService,
                    appInfoConfig,
                    elkServiceConfig ,
                    fileLogCacheFactory,
                    enable
            );
        }

    }
}
