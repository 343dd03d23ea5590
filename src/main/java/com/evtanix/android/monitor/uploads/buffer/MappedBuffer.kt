/*
 * Buffers monitor log messages in mapped log caches and decides per message whether the current
 * cache has room. The first push creates the cache lazily. When a MonitorMappedLogCache reports
 * too little room, upload() runs before the message is pushed to the base buffer anyway. Uploads
 * use a fixed 10-second delay, the cache file being written is excluded from the file filter, and
 * a failed cache is closed before the base failure handling runs.
 */
package com.evtanix.android.monitor.uploads.buffer

import android.os.Handler
import c.k.a.a.b.a.cache.LogCache
import c.k.a.a.b.a.cache.LogMessage
import c.k.a.a.b.a.config.AppInfoConfig
import com.evtanix.android.monitor.uploads.IUploadService
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogCache
import com.evtanix.android.monitor.uploads.client.IUploadClient
import com.evtanix.android.monitor.uploads.config.UploadConfig
import com.evtanix.android.monitor.uploads.task.IUploadCallback
import com.evtanix.android.monitor.utils.HXMonitorLogger
import java.io.FileFilter

/**
 *    desc   : Mapped模式的日志缓存
 */
class MappedBuffer(
    appInfoConfig: AppInfoConfig? = null,
    client: IUploadClient,
    uploadConfig: UploadConfig,
    userMd5: String,
    service: IUploadService<LogMessage>,
    scheduler: Handler
) : LoggerBuffer(appInfoConfig, client, uploadConfig, userMd5, service, scheduler), IUploadCallback<LogCache> {

    override fun onFailure(cache: LogCache) {
        cache.close()
        super.onFailure(cache)
    }

    override fun getLoggerCacheFilter(): FileFilter? = FileFilter {
            // Rejects null entries and the file named like the cache now in use. With no current
            // cache, name() yields null, so every non-null file passes.
            if (it == null) false else it.name != currentLogCache?.name()
        }

    /**
     * A null message is ignored. Otherwise the message is always pushed, and the only difference
     * is an upload() call first when the cache lacks room.
     */
    override fun push(logMessage: LogMessage?) {
        logMessage?.let {
            if (isEnough(it)) {
                HXMonitorLogger.d("Monitor.LoggerBuffer", "Mapped is enough")
                super.push(it)
            } else {
                HXMonitorLogger.d("Monitor.LoggerBuffer", "Mapped is not enough")
                upload()
                super.push(it)
            }
        }
    }

    override fun getUploadCacheDelayTime(): Long = UPLOAD_CACHE_DELAY_TIME

    private fun isEnough(logMessage: LogMessage): Boolean {
        // 日志缓存为null 说明是第一次启动
        if (currentLogCache == null) {
            currentLogCache = createNextLoggerCache()
        }
        // A null cache (if creation returned null) or any cache type other than
        // MonitorMappedLogCache always counts as having room. Room is checked against the
        // content's UTF-8 bytes.
        val result = currentLogCache.let {
            if (it is MonitorMappedLogCache) {
                it.isEnough(logMessage.logMessageContent.toByteArray())
            } else {
                true
            }
        }
        return result
    }

    companion object {
        /**
         * Mapped 类型log文件 10秒上报一次
         */
        private const val UPLOAD_CACHE_DELAY_TIME = 10_000L
    }
}
