/*
 * Chooses the upload task type by the runtime class of the log cache. A MonitorMappedLogCache gets
 * a MappedUploadTask, and every other cache falls back to FileUploadTask. The singleton holds no
 * state, so it can be shared freely.
 */
package com.evtanix.android.monitor.uploads.task;

import c.k.a.a.b.a.cache.LogCache;

import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogCache;
import com.evtanix.android.monitor.uploads.client.IUploadClient;

import org.jetbrains.annotations.NotNull;

public final class UploadTaskFactory {

    public static final UploadTaskFactory INSTANCE = new UploadTaskFactory();

    private UploadTaskFactory() {
        super();
    }

    /**
     * 日志缓存工厂方法
     *
     * @param cache    日志缓存
     * @param userMd5  用户 MD5
     * @param client   网络请求客户端
     * @param config   上传任务配置
     * @param callback 自定义回调
     * @param isCache  是否属于缓存日志
     * @return 上传任务
     */
    public Runnable createUploadTask(@NotNull LogCache cache,
                                     @NotNull String userMd5,
                                     @NotNull IUploadClient client,
                                     @NotNull IUploadCallback<LogCache> callback,
                                     @NotNull IUploadTaskConfig config,
                                     boolean isCache) {
        // Any cache that fails this check is treated as a file log, and its payload then includes
        // only MonitorFileLogMessage entries; other message types are dropped when the content is
        // built.
        if (cache instanceof MonitorMappedLogCache) {
            return new MappedUploadTask(cache, userMd5, client, callback, config, isCache);
        } else {
            return new FileUploadTask(cache, userMd5, client, callback, config, isCache);
        }
    }

}
