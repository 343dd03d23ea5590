/*
 * Wires up log recording and upload. The Builder checks both configs, then creates a default
 * upload client, an UploadService, a started background HandlerThread and a scheduler on that
 * thread. log applies the app config to each message and hands it to UploadService, which keeps it
 * only after start has run. startUploadCached later deletes expired cache files on the scheduler
 * and passes each remaining file to UploadService for upload. A false enabled flag turns log and
 * startUploadCached into no-ops.
 */
package c.k.a.a.elk;

import android.os.HandlerThread;

import com.zenvivo.android.b2c.logger.lognetcore.HandlerThreadScheduler;
import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.config.AppInfoConfig;
import c.k.a.a.b.a.util.FileUtils;
import c.k.a.a.b.a.util.HttpClientHolder;
import com.zenvivo.android.b2c.tools.loggerupload.client.OkHttpLogUploadClient;
import com.zenvivo.android.b2c.tools.loggerupload.client.LogUploadClient;
import com.zenvivo.android.b2c.tools.loggerupload.configs.ElkServiceConfig;
import com.zenvivo.android.b2c.tools.loggerupload.utils.Log;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * ELK日志记录器。
 * <p>负责记录日志、缓存日志和上传日志。
 */
public class ElkLogger {

    /**
     * Only the two configs have setters, and build creates the rest. Because each part is created
     * only while null, a second build reuses the same upload service, thread and scheduler.
     */
    public static class Builder {

        private LogUploadClient uploadClient;
        private UploadService uploadService;
        private AppInfoConfig appInfoConfig;
        private ElkServiceConfig elkServiceConfig;
        private FileLogCacheFactory logCacheFactory;
        private HandlerThreadScheduler scheduler;
        private HandlerThread handlerThread;
        private boolean enabled = true; // 为false时不记录日志

        public ElkLogger build() {

            if (appInfoConfig == null) {
                throw new IllegalArgumentException("appInfoConfig is null !");
            }
            if (elkServiceConfig == null) {
                throw new IllegalArgumentException("elkServiceConfig is null !");
            }
            // Always taken from the app config, replacing any earlier value, and shared by
            // UploadService and the logger so that both build caches the same way.
            logCacheFactory = appInfoConfig.newFileLogCacheFactory();

            // uploadClient
            if (uploadClient == null) {
                uploadClient = new OkHttpLogUploadClient(
                    HttpClientHolder.getClient(), HttpUrl.parse(elkServiceConfig.getServerUrl()));
            }

            // uploadService
            if (uploadService == null) {
                // Arguments map by position: getLogCacheMaxSize becomes the message threshold per
                // file, getLogCacheMaxFileSize the number of files kept, getUploadScheduleTime the
                // switch delay, and getZipMixCount the minimum count for the upload flag.
                uploadService = new UploadService(
                    elkServiceConfig.getAppId(),
                    elkServiceConfig.getCacheDir(),
                    elkServiceConfig.getLogCacheMaxSize(),
                    elkServiceConfig.getLogCacheMaxFileSize(),
                    uploadClient,
                    elkServiceConfig.getUploadScheduleTime(),
                    elkServiceConfig.getZipMixCount(),
                    elkServiceConfig.getReTryCount(),
                    elkServiceConfig.getReTryDelay(),
                    logCacheFactory);
            }

            // scheduler
            if (handlerThread == null) { // 子线程的初始化
                // Started here because a HandlerThread's looper exists only after start, and the
                // scheduler below is built on this thread.
                handlerThread = new HandlerThread("thread-elk-logger"); // 子线程
                handlerThread.start();
            }
            if (scheduler == null) { // 基于子线程的调度器
                scheduler = new HandlerThreadScheduler(handlerThread, uploadService);
            }
            return new ElkLogger(
                scheduler, uploadService, appInfoConfig, elkServiceConfig, logCacheFactory, enabled);
        }

        public Builder setAppInfoConfig(AppInfoConfig appInfoConfig) {
            this.appInfoConfig = appInfoConfig;
            return this;
        }

        public Builder setElkServiceConfig(ElkServiceConfig elkServiceConfig) {
            this.elkServiceConfig = elkServiceConfig;
            return this;
        }
    }

    private HandlerThreadScheduler handler;
    private UploadService uploadService;
    private AppInfoConfig appInfoConfig;
    private ElkServiceConfig elkServiceConfig;
    private FileLogCacheFactory logCacheFactory;
    private boolean enabled;

    /**
     * Building the logger also makes sure the cache directory exists before any message is written
     * into it.
     */
    public ElkLogger(HandlerThreadScheduler handler, // scheduler
                     UploadService uploadService,
                     AppInfoConfig appInfoConfig,
                     ElkServiceConfig elkServiceConfig,
                     FileLogCacheFactory logCacheFactory, boolean enabled) {
        this.handler = handler;
        this.uploadService = uploadService;
        this.appInfoConfig = appInfoConfig;
        this.elkServiceConfig = elkServiceConfig;
        this.logCacheFactory = logCacheFactory;
        this.enabled = enabled;

        // ELK缓存目录
        ensureCacheDir();
    }

    /**
     * 确保缓存目录存在，如果不存在，则创建。
     */
    private void ensureCacheDir() {
        String cacheDir = elkServiceConfig.getCacheDir();
        FileUtils.ensureDirectory(new File(cacheDir));
    }

    /**
     * 上传缓存目录中的所有日志缓存文件。
     */
    private void uploadCachedFiles() {
        String cacheDir = elkServiceConfig.getCacheDir();
        File cacheDirFile = new File(cacheDir);

        // Every child of the cache directory counts as a cache file, including the one still being
        // written. UploadService skips any file whose name is already uploading.
        if (cacheDirFile.exists()) {
            File[] caches = cacheDirFile.listFiles();
            if (caches != null && caches.length > 0) {

                for (File cacheFile : caches) {
                    uploadCacheFile(cacheFile);
                }
            }
        }
    }

    /**
     * 删除过期的缓存文件。
     */
    private void trimCache() {
        // Runs before the upload pass, so expired files are deleted rather than uploaded.
        FileUtils.deleteExpiredFiles(elkServiceConfig.getCacheDir(), elkServiceConfig.getLogCacheExpiresTime());
    }

    /**
     * 记录日志
     * @param logMessage 日志消息
     */
    private void handleLogMessage(LogMessage logMessage) {
        // 应用日志记录器
        logMessage.applyLogger(appInfoConfig);
        // 上传日志
        uploadService.uploadLogMessage(logMessage);
    }

    /**
     * 上传一个日志缓存文件。
     * @param cacheFile 日志缓存文件
     */
    private void uploadCacheFile(File cacheFile) {
        Log.get().d(
            "ElkLoggerService", "ElkLoggerService.uploadLoggerCache() cacheFile= {}", cacheFile.getAbsolutePath());

        // A new cache object is made for the file on each pass. It holds no messages until
        // uploadLogCache loads them, and an empty file is deleted there.
        FileLogCache fileLogCache = logCacheFactory.create(cacheFile);
        uploadService.uploadLogCache(fileLogCache);
    }

    /**
     * 记录日志
     * @param logMessage 日志消息
     */
    public void log(LogMessage logMessage) {
        if (logMessage != null && enabled) {
            handleLogMessage(logMessage);
        }
    }

    /**
     * 开始记录日志。
     */
    public void start() {
        // Must run before log has any effect, because UploadService drops messages until its start
        // sets shutdown to false; it also schedules the first cache switch.
        Log.get().d("ElkLoggerService", "ElkLoggerService.start()");
        // 开启UploadService
        uploadService.start(handler);
    }

    /**
     * 启动上传缓存任务。
     * @param delayMillis 延迟毫秒数
     */
    public void startUploadCached(long delayMillis) {
        Log.get().d("ElkLoggerService", "ElkLoggerService.startUploadCached() enable={}", enabled);
        if (enabled) {

            // Each call posts one more trim-and-upload pass; files already uploading are skipped
            // by name.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trimCache();
                    uploadCachedFiles();
                }
            }, delayMillis);
        }
    }
}
