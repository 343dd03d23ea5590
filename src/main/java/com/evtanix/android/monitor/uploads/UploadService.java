/*
 * Adapts the factory-built IUploadService<LogMessage> to any LogMessage subtype. The
 * implementation is created once in the constructor from the upload and app configs. Every method
 * forwards to it and does nothing when it is null.
 */
package com.evtanix.android.monitor.uploads;

import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.uploads.config.UploadConfig;
import com.evtanix.android.monitor.uploads.factory.UploadServiceFactory;

import java.util.List;

public final class UploadService<T extends LogMessage> implements IUploadService<T> {

    /**
     * Typed for LogMessage, so push(T) and push(List<? extends T>) can pass their arguments
     * straight through, because T extends LogMessage.
     */
    private IUploadService<LogMessage> serviceImp;

    public UploadService(UploadConfig config, IMonitorAppConfig userConfig) {
        serviceImp = UploadServiceFactory.INSTANCE.createUploadService(config, userConfig);
    }


    @Override
    public void pause() {
        if (serviceImp != null) {
            serviceImp.pause();
        }
    }

    @Override
    public boolean quitSafely() {
        if (serviceImp != null) {
            return  serviceImp.quitSafely();
        }
        // Reports false when there is no implementation to stop.
        return false;
    }

    @Override
    public void resume() {
        if (serviceImp != null) {
            serviceImp.resume();
        }
    }

    @Override
    public void sendImmediately() {
        if (serviceImp != null) {
            serviceImp.sendImmediately();
        }
    }

    @Override
    public void start(boolean openSchedule) {
        if (serviceImp != null) {
            serviceImp.start(openSchedule);
        }
    }

    @Override
    public void push(T message) {
        if (serviceImp != null) {
            serviceImp.push(message);
        }
    }

    @Override
    public void push(List<? extends T> message) {
        if (serviceImp != null) {
            serviceImp.push(message);
        }

    }


}
