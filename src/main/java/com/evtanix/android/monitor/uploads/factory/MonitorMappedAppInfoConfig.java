/*
 * App info for the memory-mapped upload path. It implements AppInfoConfig directly, so it has no
 * user or device accessors. It only supplies a log cache factory built from the UploadConfig it
 * holds.
 */
package com.evtanix.android.monitor.uploads.factory;

import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.config.AppInfoConfig;

import com.evtanix.android.monitor.uploads.buffer.message.MonitorMappedLogCacheFactory;
import com.evtanix.android.monitor.uploads.config.UploadConfig;

public final class MonitorMappedAppInfoConfig implements AppInfoConfig {

    private final UploadConfig config;

    public MonitorMappedAppInfoConfig(UploadConfig config) {
        this.config = config;
    }

    public final UploadConfig getConfig() {
        return config;
    }

    @Override
    public FileLogCacheFactory newFileLogCacheFactory() {
        return new MonitorMappedLogCacheFactory(config);
    }
}
