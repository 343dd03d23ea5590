/*
 * Builds the upload payload for a log cache that holds native file log messages. The first call to
 * getContents collects up to 60 MonitorFileLogMessage JSON objects into one JSONArray and keeps
 * it, so getLogContent and getLogSize, which UploadTask.run calls, both see the same array. Items
 * over the size limit are only logged and are still sent. After a successful upload, UploadTask
 * calls delete, which removes the whole cache.
 */
package com.evtanix.android.monitor.uploads.task;

import c.k.a.a.b.a.cache.LogCache;
import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.uploads.buffer.message.MonitorFileLogMessage;
import com.evtanix.android.monitor.uploads.client.IUploadClient;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装原生日志上传任务。
 */
public final class FileUploadTask extends UploadTask {

    private static final String TAG = "Monitor.FileUploadTask";

    /**
     * 最大一次性可上传投递数量
     */
    private static final int MAX_FILE_ITEM_SIZE = 60;

    /**
     * 投递的单个item最大为500K
     */
    private static final double MAX_ITEM_SIZE = 500 * 1024.00;

    @NotNull
    private final LogCache log;

    @NotNull
    private final String md5;

    public FileUploadTask(@NotNull LogCache log,
                          @NotNull String md5,
                          @NotNull IUploadClient client,
                          @NotNull IUploadCallback<LogCache> callback,
                          @NotNull IUploadTaskConfig config,
                          boolean isCache) {
        super(client, config, callback, log, isCache);
        this.log = log;
        this.md5 = md5;
    }

    @Override
    public void delete() {
        // 直接删除整个日志缓存
        log.delete();
    }

    @Override
    public String getBaseMd5() {
        return md5;
    }

    @Override
    public String getLogContent() {
        return getContents().toString();
    }

    /**
     * This is the number of JSON items, not bytes; UploadTask.run treats 0 as nothing to upload
     * and reports failure.
     */
    @Override
    public int getLogSize() {
        return getContents().length();
    }

    /**
     * 首次访问时构建上传内容，之后复用
     */
    private final synchronized JSONArray getContents() {
        // The array is built once and then reused, so messages added to the cache later are not
        // included; synchronized stops two threads from both building it.
        if (contents == null) {
            // 待上传的 JSON 数组
            JSONArray array = new JSONArray();
            // 日志消息列表
            List<LogMessage> logMessages = log.getLogMessages();
            // 最多只取 MAX_FILE_ITEM_SIZE 条
            int maxCount = logMessages != null ? Math.min(logMessages.size(), MAX_FILE_ITEM_SIZE) : 0;
            // 遍历日志，单条内容超过上限时打印错误日志
            for (int index = 0; index < maxCount; index++) {
                assert logMessages != null;
                LogMessage logMessage = logMessages.get(index);
                // Messages of other types are skipped, so the array can hold fewer than maxCount
                // items.
                if (logMessage instanceof MonitorFileLogMessage) {
                    // 原生日志 item
                    JSONObject jsonObject = ((MonitorFileLogMessage) logMessage).getLogMessage();
                    int itemSize = jsonObject.toString().length();
                    if (itemSize > MAX_ITEM_SIZE) {
                        HXMonitorLogger.e(TAG, "log size > " + MAX_ITEM_SIZE + ". with " + itemSize);
                    }
                    array.put(jsonObject);
                }
            }
            contents = array;
        }
        return contents;
    }

    private JSONArray contents;

}
