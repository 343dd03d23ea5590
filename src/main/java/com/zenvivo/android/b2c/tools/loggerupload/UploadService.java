/*
 * Collects log messages into a file-backed current cache and hands finished caches to the upload
 * client. uploadLoggerMessage posts each message to the scheduler thread, where handleMessage
 * appends it to the current cache, creating one if needed. SchemeUploadTask swaps in a fresh cache
 * and queues the full one as a retrying UploadTask; it runs when scheduled by start() or when a
 * cache reaches its size limit. Caches being handled are tracked by name in a concurrent map until
 * they succeed or fail for good. Upload callbacks can arrive on other threads, so the counters are
 * changed under this service's lock.
 */
package com.zenvivo.android.b2c.tools.loggerupload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenvivo.android.b2c.logger.lognetcore.HandlerThreadScheduler;
import com.zenvivo.android.b2c.logger.lognetcore.ResponseCallback;
import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.cache.LogCache;
import c.k.a.a.b.a.cache.LogMessage;
import com.zenvivo.android.b2c.logger.lognetcore.net.NetErrorException;
import com.zenvivo.android.b2c.logger.lognetcore.utils.FileUtils;
import com.zenvivo.android.b2c.tools.loggerupload.client.LogUploadClient;
import com.zenvivo.android.b2c.tools.loggerupload.utils.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

public class UploadService implements Handler.Callback {

    private String appId;
    private String cacheDir;
    /**
     * Compared against the current cache's getSize() after each save; reaching it moves the
     * rotation task forward.
     */
    private int logCacheMaxSize;
    /**
     * Passed to FileUtils.checkAndDeleteCacheFile after each rotation to cap what the cache
     * directory holds.
     */
    private int logCacheMaxFileSize;
    private LogUploadClient logUploadClient;
    private long uploadSchemeTime;
    /**
     * A cache is sent gzipped only when its getSize() is strictly greater than this.
     */
    private int zipMixCount;
    private LogCache currentLogCache;
    private HandlerThreadScheduler handlerThreadScheduler;
    private SchemeUploadTask schemeUploadTask = null;
    /**
     * These three counters only feed log output; each is changed under the lock on this service.
     */
    private int successCount = 0;
    private int failureCount = 0;
    private int recount = 0;
    private int reTryCount;
    private long reTryDelay;
    /**
     * Starts true, so uploadLoggerMessage drops every message until start() has run.
     */
    private boolean shutdown = true;
    private FileLogCacheFactory fileLogCacheFactory;
    /**
     * Keyed by LogCache.name(), so two caches with the same name count as one entry.
     */
    private ConcurrentHashMap<String, LogCache> idleHandleLogCacheMap;

    /**
     * Fields are assigned before validation, and an empty appId or cacheDir or a null client or
     * factory throws IllegalArgumentException.
     */
    public UploadService(String appId, String cacheDir,
                         int logCacheMaxSize, int logCacheMaxFileSize,
                         LogUploadClient logUploadClient,
                         long uploadSchemeTime, int zipMixCount,
                         int reTryCount, long reTryDelay,
                         FileLogCacheFactory fileLogCacheFactory) {
        this.appId = appId;
        this.cacheDir = cacheDir;
        this.logCacheMaxSize = logCacheMaxSize;
        this.logCacheMaxFileSize = logCacheMaxFileSize;
        this.logUploadClient = logUploadClient;
        this.uploadSchemeTime = uploadSchemeTime;
        this.zipMixCount = zipMixCount;
        this.reTryCount = reTryCount;
        this.reTryDelay = reTryDelay;
        this.fileLogCacheFactory = fileLogCacheFactory;
        idleHandleLogCacheMap = new ConcurrentHashMap<>(64);

        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is empty !");
        }

        if (TextUtils.isEmpty(cacheDir)) {
            throw new IllegalArgumentException("cacheDir is empty !");
        }

        if (logUploadClient == null) {
            throw new IllegalArgumentException("logUploadClient is null !");
        }

        if (fileLogCacheFactory == null) {
            throw new IllegalArgumentException("fileLogCacheCreator is null !");
        }
    }

    /**
     * The scheduler is stored before its null check. The rotation task is created and scheduled
     * only on the first call, so later calls just clear shutdown.
     */
    public void start(HandlerThreadScheduler handlerThreadScheduler) {
        Log.get().d("UploadService", "start()");
        this.handlerThreadScheduler = handlerThreadScheduler;
        if (handlerThreadScheduler == null) {
            throw new IllegalArgumentException("handlerThreadScheduler is null !");
        }

        if (schemeUploadTask == null) {
            schemeUploadTask = new SchemeUploadTask();
            this.handlerThreadScheduler.schedule(schemeUploadTask, uploadSchemeTime);
        }

        shutdown = false;
    }

    /**
     * Resubmits a cache from disk; it is sent once with no retry, and an empty cache file is
     * deleted instead.
     */
    public void uploadLoggerMessages(LogCache loggerCache) {
        Log.get().d("UploadService", "uploadLoggerMessages()");
        if (loggerCache == null) {
            return;
        }

        // 已在处理中的缓存不重复上传
        if (isIdleHandleLogCache(loggerCache)) {
            return;
        }

        // Loading must happen before getSize(), which decides between uploading and deleting.
        loggerCache.loadLogCache();

        if (loggerCache.getSize() > 0) {
            addLogCache(loggerCache);
            realUploadLoggerMessagesNotTry(loggerCache);
        } else {
            loggerCache.delete();
            Log.get().w("UploadService", "uploadLoggerMessages() isAlreadyHandleLog. ");
        }

    }

    /**
     * Posts to the scheduler so that all cache writes happen in handleMessage rather than on the
     * caller's thread.
     */
    public void uploadLoggerMessage(LogMessage logMessage) {
        Log.get().d("UploadService", "uploadLoggerMessage() shutdown={}", shutdown);
        if (!shutdown) {
            handlerThreadScheduler.obtainMessage(101, logMessage)
                    .sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {

        Log.get().d("UploadService", "handleMessage()");
        // Only what 101, the code used by uploadLoggerMessage, is handled; false lets other
        // messages pass on.
        if (msg.what == 101) {
            LogMessage logMessage = (LogMessage) msg.obj;
            // The current cache is created lazily on the first message and registered as handled,
            // so uploadLoggerMessages skips it.
            if (currentLogCache == null) {
                currentLogCache = createNextLoggerCache();
                addLogCache(currentLogCache);
            }
            currentLogCache.saveLogMessage(logMessage);
            checkLoggerCacheMaxSize();
            return true;
        }
        return false;
    }

    /**
     * When the cache is full, the pending rotation is cancelled and scheduled again with the extra
     * flag, so it does not wait out the usual interval.
     */
    private void checkLoggerCacheMaxSize() {
        if (currentLogCache.getSize() >= logCacheMaxSize) {
            handlerThreadScheduler.cancelSchedule(schemeUploadTask);
            handlerThreadScheduler.schedule(schemeUploadTask,
                    uploadSchemeTime, true);
        }
    }

    private LogCache createNextLoggerCache() {
        File cacheFile = FileUtils.getNextCacheFile(cacheDir);
        Log.get().d("UploadService", "createNextLoggerCache() cacheFile={}", cacheFile.getAbsolutePath());
        return fileLogCacheFactory.create(cacheFile);
    }

    /**
     * Rotated caches get a retrying task; caches passed in from outside use the no-retry variant
     * below.
     */
    private void realUploadLoggerMessages(LogCache loggerCache) {
        handlerThreadScheduler.post(new UploadTask(loggerCache, true));
    }

    private void realUploadLoggerMessagesNotTry(LogCache loggerCache) {
        handlerThreadScheduler.post(new UploadTask(loggerCache));
    }

    /**
     * Does nothing while the current cache is empty, so idle intervals create no new files.
     */
    private class SchemeUploadTask implements Runnable {

        @Override
        public void run() {
            // 检测到当前缓存文件有数据
            if (currentLogCache != null && currentLogCache.getSize() > 0) {
                // 取出当前缓存文件
                LogCache cacheSave = currentLogCache;
                // 创建下一个缓存文件
                currentLogCache = createNextLoggerCache();
                // 添加下一个缓存文件到待处理中
                addLogCache(currentLogCache);
                // 当前缓存文件开始处理
                realUploadLoggerMessages(cacheSave);
                // 检测缓存文件总大小是否满足配置要求
                checkAndDeleteCacheFile();
            }
        }
    }

    private void checkAndDeleteCacheFile() {
        FileUtils.checkAndDeleteCacheFile(cacheDir, logCacheMaxFileSize);
    }

    /**
     * One task per cache. run() sends it, and the same object gets the result and may repost
     * itself for a retry.
     */
    private class UploadTask implements Runnable, ResponseCallback {

        private LogCache loggerCache;
        private String content;
        /**
         * Counts attempts made so far; the retry delay grows with it.
         */
        private int tryNumber = 0;
        private boolean reTry = false;

        public UploadTask(LogCache loggerCache, boolean reTry) {
            this.loggerCache = loggerCache;
            this.reTry = reTry;
        }

        public UploadTask(LogCache loggerCache) {
            this.loggerCache = loggerCache;
        }

        @Override
        public void run() {
            Log.get().d("UploadService", "UploadTask.run()");
            // tryNumber is raised before the call, so the failure callback sees the count
            // including this attempt.
            synchronized (this) {
                tryNumber++;
            }
            logUploadClient.upload(appId, isZip(), getContent(), this);
        }

        /**
         * Built once and reused on retries. Each message is followed by a newline, so messages "a"
         * and "b" give "a\nb\n".
         */
        private String getContent() {
            if (content == null) {
                List<LogMessage> logMessages = loggerCache.getLogMessages();
                StringBuffer sbContent = new StringBuffer();
                for (LogMessage logMessage : logMessages) {
                    sbContent.append(logMessage.getLogMessageContent());
                    sbContent.append("\n");
                }
                content = sbContent.toString();
            }

            Log.get().d("UploadService", "UploadTask.getContent {}", content);
            return content;
        }

        /**
         * With zipMixCount 50, a 50-message cache goes out plain and a 51-message cache goes out
         * gzipped.
         */
        private boolean isZip() {
            return loggerCache.getSize() > zipMixCount;
        }

        @Override
        public void onFailure(Exception e) {
            Log.get().d("UploadService", "UploadTask.onFailure={},failureCount={},recount={}", successCount, failureCount, recount, e);
            // 是否请求异常：失败、超时 重试
            if (e instanceof NetErrorException || e instanceof TimeoutException) {
                tryUpload();
            } else {
                // Other errors end handling without deleting the file, so the cache stays on disk
                // and can be passed to uploadLoggerMessages again.
                removeLogCache(loggerCache);
            }
            synchronized (UploadService.this) {
                failureCount++;
            }
        }

        /**
         * Allows reTryCount + 1 attempts. With reTryCount 3 and a delay d, attempts 1 to 3 fail
         * and are reposted after d, 2d and 3d; when attempt 4 fails, tryNumber is 4 > 3 and the
         * cache is dropped.
         */
        private synchronized void tryUpload() {
            if (!reTry || tryNumber > reTryCount) {
                removeLogCache(loggerCache);
            } else {
                synchronized (UploadService.this) {
                    recount++;
                }
                handlerThreadScheduler.postDelayed(this, reTryDelay * tryNumber);
            }
        }

        @Override
        public void onSuccess() {
            // The file is deleted before the name leaves the map, so the cache cannot be
            // resubmitted while its file still exists.
            loggerCache.delete();
            removeLogCache(loggerCache);
            synchronized (UploadService.this) {
                successCount++;
            }
            Log.get().d("UploadService", "UploadTask.onSuccess():successCount={},failureCount={},recount={}", successCount, failureCount, recount);
        }
    }

    /**
     * True while the cache's name is in the map, that is, while it is current or being uploaded.
     */
    public boolean isIdleHandleLogCache(LogCache logCache) {
        return logCache != null && idleHandleLogCacheMap.get(logCache.name()) != null;
    }

    private void addLogCache(LogCache logCache) {
        if (logCache != null) {
            idleHandleLogCacheMap.put(logCache.name(), logCache);
        }
    }

    private void removeLogCache(LogCache logCache) {
        if (logCache != null) {
            idleHandleLogCacheMap.remove(logCache.name());
        }
    }

}
