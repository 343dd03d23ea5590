/*
 * Collects single log messages into cache files and uploads each file as one batch. Messages
 * arrive as code 101 through the scheduler, and handleMessage appends each one to currentCache,
 * first creating a uniquely named file if there is none. CacheSwitchTask, scheduled by start and
 * again whenever the current cache reaches flushThreshold messages, swaps in a fresh cache, posts
 * the old one for upload with retries and cuts the directory down to maxCacheFiles.
 * uploadingCaches, keyed by cache name, holds the live cache and every cache in flight, so
 * uploadLogCache skips those. A successful upload deletes the file; a failure either reposts the
 * task with a growing delay or drops the cache from the map.
 */
package c.k.a.a.elk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenvivo.android.b2c.logger.lognetcore.HandlerThreadScheduler;
import com.zenvivo.android.b2c.logger.lognetcore.ResponseCallback;
import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.cache.LogCache;
import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.exception.LogCacheException;
import c.k.a.a.b.a.util.FileUtils;
import com.zenvivo.android.b2c.tools.loggerupload.client.LogUploadClient;
import com.zenvivo.android.b2c.tools.loggerupload.utils.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

/**
 * 上传日志的服务
 */
public class UploadService implements Handler.Callback {

    private LogCache currentCache;
    private String appId;
    /**
     * Keyed by name(), which for file caches is the file name, so a second cache object for the
     * same file also counts as uploading.
     */
    private ConcurrentHashMap<String, LogCache> uploadingCaches; // 正在上传的缓存
    private LogUploadClient uploadClient;
    private int maxCacheFiles; // 缓存的文件最大个数

    private HandlerThreadScheduler handlerThreadScheduler; // 基于子线程的调度器
    private long scheduleDelay; // 缓存切换任务的延迟
    private int flushThreshold; // 基于日志数的缓存切换阈值

    private String cacheDir;  // 缓存目录
    private FileLogCacheFactory cacheFactory;
    /**
     * One switch task is reused for every schedule, so flushCacheIfNeeded can cancel the pending
     * run before posting it again.
     */
    private CacheSwitchTask checkTask = null;
    /**
     * Service-wide counters used only in log output. retryCount here sums retries across all tasks
     * and is separate from each task's own count.
     */
    private int successCount = 0;
    private int failureCount = 0;
    private int retryCount = 0;
    private int minUploadSize; // 最小上传日志数
    private long retryIntervalMillis; // 重试间隔
    private int maxRetryCount; // 最大重试次数
    private boolean shutdown = true; // 默认关闭

    /**
     * appId and cacheDir must be non-empty, and the client and factory non-null. Numeric limits
     * are used as given, with no range checks.
     */
    public UploadService(String appId,
                         String cacheDir,
                         int flushThreshold,
                         int maxCacheFiles,
                         LogUploadClient uploadClient,
                         long scheduleDelay,
                         int minUploadSize,
                         int maxRetryCount,
                         long retryIntervalMillis,
                         FileLogCacheFactory fileLogCacheCreator) {

        this.appId = appId;
        this.cacheDir = cacheDir;
        this.flushThreshold = flushThreshold;
        this.maxCacheFiles = maxCacheFiles;
        this.uploadClient = uploadClient;
        this.scheduleDelay = scheduleDelay;
        this.minUploadSize = minUploadSize;
        this.maxRetryCount = maxRetryCount;
        this.retryIntervalMillis = retryIntervalMillis;
        this.cacheFactory = fileLogCacheCreator;
        uploadingCaches = new ConcurrentHashMap<String, LogCache>(64);

        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is empty !");
        }

        if (TextUtils.isEmpty(cacheDir)) {
            throw new IllegalArgumentException("cacheDir is empty !");
        }

        if (uploadClient == null) {
            throw new IllegalArgumentException("logUploadClient is null !");
        }

        if (fileLogCacheCreator == null) {
            throw new IllegalArgumentException("fileLogCacheCreator is null !");
        }
    }

    /**
     * 从上传中的缓存列表里，移除某个缓存。
     * @param cache 日志缓存
     */
    private void removeUploadingCache(LogCache cache) {
        if (cache != null) {
            uploadingCaches.remove(cache.name());
        }
    }

    /**
     * 将某个缓存添加到上传中的缓存列表里。
     * @param cache 日志缓存
     */
    private void addUploadingCache(LogCache cache) {
        if (cache != null) {
            uploadingCaches.put(cache.name(), cache);
        }
    }

    /**
     * 裁剪缓存目录下的文件。
     */
    private void trimCacheDir() {
        // Keeps the newest maxCacheFiles files and deletes older ones without consulting
        // uploadingCaches; a pending upload still sends the messages its cache holds in memory.
        FileUtils.trimFiles(cacheDir, maxCacheFiles);
    }

    /**
     * 当当前缓存的日志数达到阈值时，切换缓存文件。
     */
    private void flushCacheIfNeeded() {

        // Reaching the threshold removes the pending switch task and posts it again to run once
        // the messages already queued are written. With flushThreshold 100, only the 100th message
        // posts it anew, so later messages do not postpone the switch.
        if (currentCache.getSize() == flushThreshold) {
            // 移除当前缓存切换任务，避免重复执行
            handlerThreadScheduler.cancelSchedule(checkTask);
            // 重新安排缓存切换任务
            handlerThreadScheduler.schedule(checkTask, scheduleDelay, true);
        }
    }

    /**
     * 切换日志缓存文件，创建下一个日志缓存文件。
     * @return 下一个日志缓存文件。
     */
    private LogCache createNextCache() {
        // 确保一个唯一的日志缓存文件
        File file = FileUtils.createUniqueFile(cacheDir);

        Log.get().d(
            "UploadService", "createNextLoggerCache() cacheFile={}", file.getAbsolutePath());

        // The file does not exist yet; prepare creates it when the first message is saved.
        LogCache newCache = cacheFactory.create(file);
        return newCache;
    }

    /**
     * 发起上传日志的任务，失败后会耗时重试。
     * @param cache 上传日志缓存
     */
    private void postRetryTask(LogCache cache) {
        // Only tasks posted here may retry. Tasks from uploadLogCache stop at the first timeout or
        // cache failure.
        handlerThreadScheduler.post(new UploadTask(cache, true));
    }

    /**
     * 发起上传日志的任务。
     * @param cache 上传日志缓存
     */
    private void postUploadTask(LogCache cache) {
        handlerThreadScheduler.post(new UploadTask(cache));
    }

    /**
     * 开启上传日志等。
     * @param scheduler 调度器
     */
    public void start(HandlerThreadScheduler scheduler) {
        Log.get().d("UploadService", "start()");
        this.handlerThreadScheduler = scheduler;

        if (scheduler == null) {
            throw new IllegalArgumentException("handlerThreadScheduler is null !");
        }

        // The switch task is created and scheduled only on the first start; a later start only
        // sets shutdown to false again.
        if (checkTask == null) {
            checkTask = new CacheSwitchTask();
            handlerThreadScheduler.schedule(checkTask, scheduleDelay);
        }
        shutdown = false;
    }

    /**
     * 上传日志消息。
     * @param logMessage 日志消息
     */
    public void uploadLogMessage(LogMessage logMessage) {
        Log.get().d("UploadService", "uploadLoggerMessage() shutdown={}", shutdown);
        if (!shutdown) {
            // Code 101 is the only what value handleMessage handles. The message is stored when
            // handleMessage runs, not during this call.
            handlerThreadScheduler.obtainMessage(101, logMessage).sendToTarget();
        }
    }

    /**
     * 上传日志缓存中的消息。
     * @param cache 日志缓存
     */
    public void uploadLogCache(LogCache cache) { // 上传缓存文件的日志

        Log.get().d("UploadService", "uploadLoggerMessages()");

        if (cache != null &&
            !isUploading(cache)) {

            // The return value is not used and the size is checked instead, so a cache that
            // already holds messages is uploaded even if its file added none.
            cache.loadLogCache();

            if (cache.getSize() > 0) {
                // 添加到正在上传的日志缓存队列
                addUploadingCache(cache);
                // 发起上传的任务
                postUploadTask(cache);
            } else {
                cache.delete();
                Log.get().w("UploadService", "uploadLoggerMessages() isAlreadyHandleLog. ");
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        Log.get().d("UploadService", "handleMessage()");
        boolean result = true;

        switch (msg.what) {
            case 101: {
                LogMessage logMessage = (LogMessage) msg.obj;

                if (currentCache == null) {
                    currentCache = createNextCache();
                    // The live cache is registered as uploading, so a startUploadCached pass,
                    // which lists every file in the directory, does not upload the file still
                    // being written.
                    addUploadingCache(currentCache);
                }
                // 保存日志到本地
                currentCache.saveLogMessage(logMessage); // 写一行
                // 可能需要缓存文件切换
                flushCacheIfNeeded();
                break;
            }
            default:
                result = false;
        }
        return result;
    }

    /**
     * 缓存文件是否在上传中。
     * @param cache 日志缓存
     * @return 日志缓存是否在上传中。
     */
    public boolean isUploading(LogCache cache) {
        boolean uploading = false;

        if (cache != null &&
            uploadingCaches.get(cache.name()) != null) {
            uploading = true;
        }
        return uploading;
    }

    /**
     * 上传任务。
     */
    private class UploadTask implements Runnable, ResponseCallback {

        private LogCache cache;
        /**
         * Counts this task's runs including the current one; it serves both as the retry limit and
         * as the multiplier for the delay.
         */
        private int retryCount = 0;
        private boolean retryPending = false;
        /**
         * Built on the first run and reused by every retry.
         */
        private String content;

        public UploadTask(LogCache cache) {
            this.cache = cache;
        }

        public UploadTask(LogCache cache, boolean retryPending) {
            this.cache = cache;
            this.retryPending = retryPending;
        }

        private String getContent() {

            // Messages a and b give the body "a\nb\n", with every line ending in a newline, the
            // last one included.
            if (content == null) {
                List<LogMessage> logMessages = cache.getLogMessages();
                StringBuffer buffer = new StringBuffer();

                for (LogMessage logMessage : logMessages) {
                    String logMessageContent = logMessage.getLogMessageContent();
                    buffer.append(logMessageContent);
                    buffer.append("\n");
                }
                // 消息内容+\n的形式上传
                content = buffer.toString();
            }
            Log.get().d("UploadService", "UploadTask.getContent {}", content);
            return content;
        }

        /**
         * 缓存中的日志数是否多于最小上传日志数。
         * @return 是否有足够多的日志去上传。
         */
        private boolean hasEnoughLogs() {
            // Strictly greater than: with minUploadSize 10, a cache of 10 messages gives false and
            // one of 11 gives true. The flag goes to the upload client.
            return cache.getSize() > minUploadSize;
        }

        /**
         * 根据情况是否重试，或者直接移除上传中的缓存项。
         */
        private synchronized void scheduleRetryOrRemove() {

            // run has already raised retryCount, so with maxRetryCount 3 the task runs at most
            // four times, and the waits before runs two to four are 1, 2 and 3 times
            // retryIntervalMillis.
            if (retryPending &&
                (retryCount <= maxRetryCount)) {
                // 累计服务的重试次数
                synchronized (UploadService.this) {
                    UploadService.this.retryCount++;
                }
                // 延迟发送，指定时间数*重试次数
                handlerThreadScheduler.postDelayed(this, retryCount * retryIntervalMillis);
            } else {
                // 移除上传中的缓存项
                removeUploadingCache(cache);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Log.get().d(
                "UploadService",
                    "UploadTask.onFailure={},failureCount={},recount={}",
                    successCount, failureCount, UploadService.this.retryCount, ex);

            // Only cache errors and timeouts may retry. Any other exception ends this upload at
            // once and leaves the file in place for a later startUploadCached pass.
            if (ex instanceof LogCacheException || ex instanceof TimeoutException) {
                scheduleRetryOrRemove();
            } else {// 直接移除上传中的缓存项
                removeUploadingCache(cache);
            }
            synchronized (UploadService.this) {
                failureCount++;
            }
        }

        @Override
        public void onSuccess() {
            // The file is deleted before its name leaves uploadingCaches, so a directory scan
            // cannot pick the file up again between the two steps.
            cache.delete();
            removeUploadingCache(cache);
            synchronized (UploadService.this) {
                successCount++;
            }
            Log.get().d(
                "UploadService", "UploadTask.onSuccess():successCount={},failureCount={},recount={}",
                                successCount, failureCount, UploadService.this.retryCount);
        }

        @Override
        public void run() {
            Log.get().d("UploadService", "UploadTask.run()");
            // The task's retryCount rises before upload is called, so the failure callback sees
            // the count including this run.
            // 累计上传次数
            synchronized (this) {
                retryCount++;
            }
            uploadClient.upload(appId, hasEnoughLogs(), getContent(), this);
        }
    }

    /**
     * 日志缓存切换任务。
     */
    private class CacheSwitchTask implements Runnable {

        @Override
        public void run() {

            // An absent or empty current cache is left in place, so a quiet period creates no
            // empty files.
            if (currentCache != null &&
                currentCache.getSize() > 0) {

                // The old cache stays in uploadingCaches until its upload task finishes, so a
                // directory scan cannot upload it a second time.
                LogCache oldCache = currentCache;
                // 创建下一个日志缓存
                currentCache = createNextCache();
                // 添加到正在上传日志缓存的队列
                addUploadingCache(currentCache);
                // 发起上传日志缓存的任务
                postRetryTask(oldCache);
                // 裁剪缓存目录下的文件
                trimCacheDir();
            }
        }
    }
}
