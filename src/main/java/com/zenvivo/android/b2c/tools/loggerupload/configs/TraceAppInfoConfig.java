/*
 * Holds the trace logs' app id and log type as plain mutable fields, null until set, and supplies
 * the factory that caches trace logs in TraceFileLogCache files.
 */
package com.zenvivo.android.b2c.tools.loggerupload.configs;

import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.config.AppInfoConfig;

import com.zenvivo.android.b2c.tools.loggerupload.cache.creator.TraceFileLogCacheFactory;

/**
 * 链路日志对应的应用信息配置: the app id and log type stamped on each trace message.
 */
public class TraceAppInfoConfig implements AppInfoConfig {
    private String appId;
    private String logType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    @Override
    public FileLogCacheFactory newFileLogCacheFactory() {
        // A new factory on each call; the config keeps no reference to it.
        return new TraceFileLogCacheFactory();
    }
}
