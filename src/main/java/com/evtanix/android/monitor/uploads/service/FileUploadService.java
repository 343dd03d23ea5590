/*
 * Upload service for LogMessage entries. Its buffer is a LoggerBuffer that sends each message
 * through an UploadClient, which wraps the text in a MessageRequestBean. The buffer is built
 * lazily by the base class. The subclass fields are assigned right after super(config), before any
 * buffer exists, so initLoggerBuffer can use them. The buffer gets this service and its handler
 * thread scheduler, so it shares the thread that BaseUploadService uses for pushes and uploads.
 */
package com.evtanix.android.monitor.uploads.service;

import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.config.AppInfoConfig;

import com.evtanix.android.monitor.uploads.buffer.ILogBuffer;
import com.evtanix.android.monitor.uploads.buffer.LoggerBuffer;
import com.evtanix.android.monitor.uploads.client.IUploadClient;
import com.evtanix.android.monitor.uploads.client.IUploadClientConfig;
import com.evtanix.android.monitor.uploads.client.UploadClient;
import com.evtanix.android.monitor.uploads.client.bean.MessageRequestBean;
import com.evtanix.android.monitor.uploads.client.bean.RequestBean;
import com.evtanix.android.monitor.uploads.config.UploadConfig;

public final class FileUploadService extends BaseUploadService<LogMessage> {
    private final AppInfoConfig appInfoConfig;
    private final IUploadClientConfig clientConfig;
    private final UploadConfig config;

    public FileUploadService(UploadConfig config, AppInfoConfig appInfoConfig, IUploadClientConfig clientConfig) {
        super(config);
        this.config = config;
        this.appInfoConfig = appInfoConfig;
        this.clientConfig = clientConfig;
    }

    /**
     * Each call builds a new client from clientConfig. Every message string becomes the content of
     * a fresh MessageRequestBean.
     */
    private final IUploadClient createUploadClient() {
        return new UploadClient(this.clientConfig) {
            @Override
            public RequestBean createRequestBean(String message) {
                MessageRequestBean messageRequestBean = new MessageRequestBean();
                messageRequestBean.setContent(message);
                return messageRequestBean;
            }
        };
    }

    @Override
    public ILogBuffer<LogMessage> initLoggerBuffer() {
        // The base lazy calls this once. The user info is read from config at that moment, not at
        // construction.
        return new LoggerBuffer(this.appInfoConfig, createUploadClient(), this.config, this.config.getUserInfo(), this, getHandlerThreadScheduler());
    }
}
