/*
 * Runs one upload attempt as a Runnable and also receives the upload client's result for it. run
 * asks the subclass for size and content and posts through IUploadClient. onFailure reposts the
 * same task on the config handler after a delay when the error is network-like and the retry
 * budget remains; otherwise it records a lost count and reports failure. onSuccess records a sent
 * count, deletes the log and reports success, and both counts are pushed only when isCache is
 * false.
 */
package com.evtanix.android.monitor.uploads.task;

import c.k.a.a.b.a.cache.LogCache;

import com.evtanix.android.monitor.supervisor.HXMonitorSupervisor;
import com.evtanix.android.monitor.uploads.client.IUploadClient;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.request.exception.NetErrorException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UploadTask implements Runnable, com.evtanix.android.monitor.uploads.client.IUploadCallback {

    private static final String TAG = "Monitor.UploadTask";

    @NotNull
    private final IUploadClient client;

    @NotNull
    private final IUploadTaskConfig config;

    @NotNull
    private final IUploadCallback<LogCache> callback;

    @NotNull
    private final LogCache log;

    /**
     * 当前重试次数
     */
    private int requestCount = 0;

    /**
     * 是否属于缓存日志
     */
    private final boolean isCache;

    public UploadTask(@NotNull IUploadClient client,
                      @NotNull IUploadTaskConfig config,
                      @NotNull IUploadCallback<LogCache> callback,
                      @NotNull LogCache log,
                      boolean isCache) {
        super();
        this.client = client;
        this.config = config;
        this.callback = callback;
        this.log = log;
        this.isCache = isCache;
    }

    public abstract void delete();

    public abstract int getLogSize();

    @Nullable
    public abstract String getLogContent();

    public abstract String getBaseMd5();

    /**
     * Any IOException subclass counts as a network error and is retried; a null argument matches
     * none of these types and goes straight to final failure.
     */
    private boolean isNetworkError(Exception t) {
        // A failed connection reaches here as the call's IOException.
        return t instanceof NetErrorException || t instanceof TimeoutException || t instanceof IOException;
    }

    @Override
    public void onFailure(@Nullable Exception t) {
        HXMonitorLogger.w(TAG, "FileUploadTask failed! time:" + requestCount + ",  message:" + (t != null ? t.getMessage() : null) + "  " + log.getSize());
        if (isNetworkError(t) && requestCount < config.retryCount()) {
            // 延迟后重试直到达到最大重试次数
            requestCount++;
            // The same instance is posted again, so the subclass's cached content is sent again
            // unchanged.
            config.handler().postDelayed(this, config.retryDelayTime());
        } else {
            if (!isCache) {
                // The lost count adds getLogSize, which is an item count, not bytes.
                HXMonitorSupervisor.INSTANCE.push("apm_client_monitor_lost_count", getLogSize());
            }
            HXMonitorLogger.d(TAG, "FileUploadTask onFailure! " + log.name());
            callback.onFailure(log);
        }
    }

    @Override
    public void onSuccess() {
        HXMonitorLogger.d(TAG, "FileUploadTask success! " + log.name() + " " + log.getSize());
        if (!isCache) {
            HXMonitorSupervisor.INSTANCE.push("apm_client_monitor_send_count", getLogSize());
        }
        // delete runs before the callback, so the callback is invoked after the subclass has
        // removed its log.
        delete();
        callback.onSuccess(log);
    }

    @Override
    public void run() {
        // 内容为空时，异常情况。直接结束
        if (getLogSize() == 0) {
            callback.onFailure(log);
            return;
        }
        HXMonitorLogger.d(TAG, "FileUploadTask start!");
        try {
            String logContent = getLogContent();
            // A null content ends the task here, without a client call or a callback.
            if (logContent != null) {
                client.post(logContent, getBaseMd5(), this);
            }
        } catch (OutOfMemoryError error) {
            //防止内存超过限制
            HXMonitorLogger.printErrStackTrace(TAG, error, error.getMessage());
            HXMonitorLogger.e(TAG, "run, OutOfMemoryError size:" + getLogSize());
            // After an OutOfMemoryError, the failure callback fires before delete; there is no
            // retry and no lost-count push.
            callback.onFailure(log);
            delete();
        }
    }

}
