/*
 * Builds the upload payload for a MonitorMappedLogCache. The first getContent call collects every
 * non-null AggregationParam from its MonitorMappedLogMessage entries and keeps the list.
 * getLogContent turns that list into a string with HXGsonUtils, and getLogSize reports its element
 * count; UploadTask.run uses both.
 */
package com.evtanix.android.monitor.uploads.task;

import c.k.a.a.b.a.cache.LogCache;
import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;
import com.evtanix.android.monitor.uploads.client.IUploadClient;
import com.evtanix.android.monitor.utils.HXGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 封装命中自定义埋点上传任务。
 */
public final class MappedUploadTask extends UploadTask {

    @NotNull
    private final LogCache log;

    @NotNull
    private final String md5;

    public MappedUploadTask(@NotNull LogCache log,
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
        log.delete();
    }

    @Override
    public String getBaseMd5() {
        return md5;
    }

    @Override
    public String getLogContent() {
        // An empty list gives null, which UploadTask.run treats as nothing to post.
        if (getContent().isEmpty()) return null;
        return HXGsonUtils.obj2String(getContent());
    }

    @Override
    public int getLogSize() {
        return getContent().size();
    }

    /**
     * 首次访问时构建上传内容，之后复用
     */
    private final synchronized List<AggregationParam> getContent() {
        // Built once and reused, with no cap on the item count, so every matching message with a
        // non-null payload is included.
        if (content == null) {
            List<AggregationParam> messages = new ArrayList<>();
            // The list from getLogMessages is iterated directly, so here it must not be null.
            for (LogMessage logMessage : log.getLogMessages()) {
                if (logMessage instanceof MonitorMappedLogMessage) {
                    AggregationParam aggregationParam = ((MonitorMappedLogMessage) logMessage).getMessage();
                    if (aggregationParam != null) {
                        messages.add(aggregationParam);
                    }
                }
            }
            content = messages;
        }
        return content;
    }

    private List<AggregationParam> content;

}
