/*
 * Buffers log messages into a current LogCache and hands filled caches off for upload. Pushed
 * messages go into the current cache, which is created on demand from the cache factory. When it
 * grows past the configured size threshold, the owning upload service is asked to send
 * immediately. upload() swaps in a fresh cache and posts an upload task for the old one on the
 * scheduler Handler. Each non-null cache created is tracked by name in the idle map until the
 * upload callback or the offline path of upload() removes it. A lazily built LoggerCache shares
 * that map and uses this buffer as its callback; it prunes and uploads cache files left in the
 * cache directory.
 */
package com.evtanix.android.monitor.uploads.buffer;

import android.os.Handler;

import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.cache.LogCache;
import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.config.AppInfoConfig;
import c.k.a.a.b.a.util.FileUtils;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.uploads.IUploadService;
import com.evtanix.android.monitor.uploads.buffer.cache.ILoggerCache;
import com.evtanix.android.monitor.uploads.buffer.cache.LoggerCache;
import com.evtanix.android.monitor.uploads.buffer.cache.LoggerCacheConfig;
import com.evtanix.android.monitor.uploads.buffer.message.MonitorFileLogCacheFactory;
import com.evtanix.android.monitor.uploads.client.IUploadClient;
import com.evtanix.android.monitor.uploads.config.UploadConfig;
import com.evtanix.android.monitor.uploads.task.IUploadCallback;
import com.evtanix.android.monitor.uploads.task.IUploadTaskConfig;
import com.evtanix.android.monitor.uploads.task.UploadTaskFactory;
import com.evtanix.android.monitor.utils.HXMonitorFileUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.HXNetworkUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志入队列缓冲区, 管理缓存上传的基本对象
 */
public class LoggerBuffer implements ILogBuffer<LogMessage>, IUploadCallback<LogCache> {
    public static final String TAG = "Monitor.LoggerBuffer";

    public static final Companion Companion = new Companion();

    /**
     * Message count above which upload(), when offline, swaps out the current cache: 51 buffered
     * messages trigger the swap, 50 do not.
     */
    private static final int MAX_UPLOAD_THRESHOLD = 50;

    /**
     * Starting capacity of the idle-cache map; it only sizes the table and does not cap how many
     * caches are tracked.
     */
    private static final int INITIAL_CAPACITY = 64;

    //添加打印内容相关信息到message
    private final AppInfoConfig appInfoConfig;

    //上传
    private final IUploadClient client;

    //上传配置
    UploadConfig uploadConfig;

    //用户md5
    private final String userMd5;

    /**
     * Owning upload service; this buffer only calls its sendImmediately, when the current cache
     * grows past the upload size threshold.
     */
    private final IUploadService<LogMessage> service;


    /**
     * Handler that runs upload tasks and the delayed cached-file upload; it is also handed to the
     * task config and to LoggerCache.
     */
    final Handler scheduler;

    //工厂类
    private FileLogCacheFactory fileLogCacheFactory;

    //空闲的缓存文件
    private final ConcurrentHashMap<String, LogCache> idleHandleLogCacheMap; // name -> logCache

    //延迟上传缓存中的日志delay时间
    public long getUploadCacheDelayTime() {
        // Fixed 3000 ms delay that startUploadCached waits before it prunes and uploads cached
        // files.
        return 3 * 1000L;
    }


    //保存
    private void addLogCache(LogCache logCache) {
        // Null caches are skipped; the map is keyed by cache name, so a second cache with the same
        // name replaces the first.
        if (logCache != null) {
            idleHandleLogCacheMap.put(logCache.name(), logCache);
        }
    }

    /**
     * Replacing the current cache through the setter below does not register it in the idle map,
     * unlike createNextLoggerCache.
     */
    public LogCache getCurrentLogCache() {
        return this.currentLogCache;
    }

    public void setCurrentLogCache(LogCache currentLogCache) {
        this.currentLogCache = currentLogCache;
    }

    private void removeLogCache(LogCache logCache) {
        if (logCache != null) {
            idleHandleLogCacheMap.remove(logCache.name());
        }
    }

    /**
     * Reads the directory from uploadConfig, so uploadConfig must already be assigned when this
     * runs.
     */
    private void checkAndMakeCacheDir() {
        final String cacheDirectoryPath = uploadConfig.getCacheDirectory();
        final File cacheDirectory = new File(cacheDirectoryPath);
        // 确认缓存目录存在
        FileUtils.ensureDirectory(cacheDirectory);
    }

    /**
     * 检查logcache是否超过最大容量
     */
    private void checkLoggerCacheMaxSize() {
        int currentSize = 0;
        if (currentLogCache != null) {
            currentSize = currentLogCache.getSize();
        }
        // Strictly greater: with a threshold of 100, a size of 100 does nothing and 101 triggers
        // sendImmediately, which repeats on every later push while the size stays above it.
        if (currentSize > uploadConfig.getUploadSizeThreshold()) {
            service.sendImmediately();
        }

    }

    //当前的logCache 内存缓存的
    private LogCache currentLogCache;

    /**
     * Requires a non-null config, since its cache directory is read and created here;
     * appInfoConfig may be null, in which case the default factory is used.
     */
    public LoggerBuffer(final AppInfoConfig appInfoConfig,
                        final IUploadClient client,
                        final UploadConfig config,
                        final String userMd5,
                        IUploadService<LogMessage> service,
                        Handler scheduler) {
        this.appInfoConfig = appInfoConfig;
        this.client = client;
        this.uploadConfig = config;
        this.userMd5 = userMd5;
        this.service = service;
        this.scheduler = scheduler;
        // 未提供工厂时使用默认工厂
        FileLogCacheFactory factory = appInfoConfig != null ? appInfoConfig.newFileLogCacheFactory() : null;
        // Falls back to MonitorFileLogCacheFactory both when appInfoConfig is null and when it
        // supplies no factory.
        this.fileLogCacheFactory = factory != null ? factory : new MonitorFileLogCacheFactory();
        this.idleHandleLogCacheMap = new ConcurrentHashMap<>(INITIAL_CAPACITY);
        // Creates the cache directory up front so the first cache created has a directory to be
        // placed in.
        checkAndMakeCacheDir();
    }

    /**
     * Field initializers run before the constructor body, but this lambda reads scheduler and
     * uploadConfig only when first invoked, so it sees the values the constructor assigned. The
     * retry getters read uploadConfig on every call rather than copying it.
     */
    private final Lazy<IUploadTaskConfig> uploadTaskConfigLazy = LazyKt.lazy(new Function0<IUploadTaskConfig>() {
        @Override
        public final IUploadTaskConfig invoke() {
            return new IUploadTaskConfig() {
                @Override
                public Handler handler() {
                    return scheduler;
                }

                @Override
                public int retryCount() {
                    return uploadConfig.getMaxRetryCount();
                }

                @Override
                public long retryDelayTime() {
                    return uploadConfig.getRetryDelayTime();
                }
            };
        }
    });

    /**
     * Built once on first use: the expiry time and max file size are copied into LoggerCacheConfig
     * at that moment, so later changes to uploadConfig are not seen. The LoggerCache shares the
     * idle map and reports to this buffer as its callback.
     */
    private final Lazy<LoggerCache> logCacheLazy = LazyKt.lazy(new Function0<LoggerCache>() {
        @Override
        public final LoggerCache invoke() {
            LoggerCacheConfig loggerCacheConfig = new LoggerCacheConfig();
            loggerCacheConfig.setLogCacheExpiresTime(uploadConfig.getLogCacheExpiresTime());
            loggerCacheConfig.setLogCacheMaxFileSize(uploadConfig.getLogCacheMaxFileSize());
            return new LoggerCache(uploadConfig.getCacheDirectory(), scheduler, client, loggerCacheConfig,
                    fileLogCacheFactory, idleHandleLogCacheMap, LoggerBuffer.this);
        }
    });

    //移交当前的缓存new一个缓存给当前
    public LogCache createNextLoggerCache() {
        File cacheFile = HXMonitorFileUtils.getNextCacheFile(uploadConfig.getCacheDirectory(), userMd5);
        HXMonitorLogger.d(TAG, "createNextLoggerCache :" + cacheFile.getAbsoluteFile());
        // The factory may return null; addLogCache ignores a null cache, and push checks for null
        // before saving.
        LogCache logCache = fileLogCacheFactory.create(cacheFile);
        // 添加缓存
        addLogCache(logCache);
        return logCache;
    }


    /**
     * 生成上传队列job
     *
     * @param cache    日志缓存队列
     * @param userInfo 用户信息
     * @return 上传队列job
     */
    private Runnable createUploadTask(final LogCache cache, String userInfo) {
        // This buffer is passed as the callback, so the task's outcome comes back through
        // onSuccess or onFailure; all tasks share one lazily built task config.
        return UploadTaskFactory.INSTANCE.createUploadTask(cache, userInfo,
                client, this, getUploadTaskConfig(), false);
    }


    /**
     * 替换当前缓存的日志,并且重新创建一个logCache
     *
     * @return 上一次缓存的日志
     */
    private LogCache swapLogCache() {
        // Order matters: the old cache is captured before the replacement is assigned, so the
        // caller gets the filled cache while new pushes go to the fresh one.
        final LogCache lastLogCache = this.currentLogCache;
        this.currentLogCache = createNextLoggerCache();
        // createNextLoggerCache already registered this cache, so putting it again under the same
        // name leaves a single entry.
        addLogCache(this.currentLogCache);
        return lastLogCache;
    }


    @Override
    public int getSize() {
        // Counts only messages in the current cache, not those in swapped-out caches awaiting
        // upload.
        return null != this.currentLogCache ? this.currentLogCache.getSize() : 0;
    }

    @Override
    public void push(LogMessage log) {
        // Null messages are ignored entirely, including the threshold check.
        if (log != null) {
            log.applyLogger(appInfoConfig);
            if (this.currentLogCache == null) {
                this.currentLogCache = createNextLoggerCache();
            }
            // Saves only while the size is under threshold + 10: with a threshold of 100, messages
            // are stored up to a size of 110 and dropped after that until the cache is swapped
            // out.
            if (getSize() < this.uploadConfig.getUploadSizeThreshold() + 10) {
                if (this.currentLogCache != null)
                    this.currentLogCache.saveLogMessage(log);
            }
            //检查是否满额,是否需要立即上传,
            checkLoggerCacheMaxSize();
        }
    }


    @Override
    public void pushAll(List<? extends LogMessage> logList) {
        // Each message goes through push, so the cap and the send-immediately check apply per
        // message.
        if (logList != null && !logList.isEmpty()) {
            for (LogMessage logMessage : logList) {
                push(logMessage);
            }
        }
    }


    @Override
    public void upload() {
        // Cache-file cleanup in LoggerCache runs before the network check, so it happens even when
        // offline.
        checkAndDeleteCacheFile();
        HXMonitor monitor = HXMonitor.Companion.with();
        // If HXMonitor has not been created, a null context is passed to the connectivity check.
        if (!HXNetworkUtils.isConnected(monitor != null ? monitor.getApplication() : null)) {
            HXMonitorLogger.w(TAG, "!HXNetworkUtils.isConnected");
            int size = getSize();
            // Offline, the filled cache is swapped out and removed from the idle map rather than
            // uploaded; nothing in this method posts it.
            if (size > MAX_UPLOAD_THRESHOLD) {//当前的缓存日志size>最大日志上传容量时
                LogCache lastLogCache = swapLogCache();
                removeLogCache(lastLogCache);
            }
            return;
        }
        int size = null != this.currentLogCache ? this.currentLogCache.getSize() : 0;
        // An empty or missing current cache returns before swapping, so no new cache is created in
        // that case.
        if (size == 0) {
            HXMonitorLogger.w(TAG, "cache.size == 0");
            return;
        }

        HXMonitorLogger.d(TAG, "upload currentLogCache:" + (null != this.currentLogCache ? this.currentLogCache.name() : null));

        final LogCache cache = swapLogCache();   // 替换当前 log cache

        // Second guard on the cache actually swapped out; if it is null or empty, nothing is
        // posted and it stays in the idle map.
        if (cache == null || cache.getSize() == 0) {
            HXMonitorLogger.w(TAG, "cache == null || cache.size == 0");
            return;
        }

        final String userInfo = userMd5;
        // The task runs on the scheduler thread, with the user md5 as its user info.
        scheduler.post(createUploadTask(cache, userInfo));
    }


    private ILoggerCache getLoggerCache() {
        // Forces creation of the shared LoggerCache on the first call; later calls return the same
        // instance.
        return ((ILoggerCache) this.logCacheLazy.getValue());
    }


    private void checkAndDeleteCacheFile() {
        ILoggerCache loggerCache = getLoggerCache();
        if (loggerCache != null) {
            loggerCache.checkAndDeleteCacheFile();
        }
    }

    @Override
    public void uploadLoggerCache() {
        startUploadCached();
    }


    private IUploadTaskConfig getUploadTaskConfig() {
        return this.uploadTaskConfigLazy.getValue();
    }

    public FileFilter getLoggerCacheFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Accepts every file, so the cached-file upload considers all files it is offered.
                return true;
            }
        };
    }

    private void startUploadCached() {
        // Deferred by getUploadCacheDelayTime on the scheduler; expired files are deleted first so
        // they are not uploaded.
        this.scheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ILoggerCache cache = getLoggerCache();
                if (cache != null) {
                    cache.deleteOutExpiresFile();
                }
                ILoggerCache uploadCache = getLoggerCache();
                if (uploadCache != null) {
                    uploadCache.uploadLoggerCache(getLoggerCacheFilter());
                }
            }
        }, getUploadCacheDelayTime());
    }


    @Override
    public void onFailure(LogCache cache) {
        if (cache != null) {
            removeLogCache(cache);
            // On failure the cache is dropped from tracking, and the list returned by
            // getLogMessages is cleared, so its buffered messages are discarded here.
            List<LogMessage> logMessages = cache.getLogMessages();
            if (logMessages != null) {
                logMessages.clear();
            }
        }
    }

    @Override
    public void onSuccess(LogCache cache) {
        if (cache != null) {
            // On success the cache is only untracked; its messages are left as they are.
            removeLogCache(cache);
        }
    }

    /**
     * Empty holder with a private constructor; only the single Companion instance above exists.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
