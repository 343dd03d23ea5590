/*
 * App-info configuration for the file-based upload path. It fixes the log cache factory to
 * MonitorFileLogCacheFactory and leaves the identity, score and network values to subclasses.
 */
package com.evtanix.android.monitor.uploads.config;

import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.config.AppInfoConfig;

import com.evtanix.android.monitor.uploads.buffer.message.MonitorFileLogCacheFactory;

/**
 * 日志应用配置信息
 */
public abstract class MonitorAppInfoConfig implements AppInfoConfig {

    /**
     * Each call builds a new factory, so callers never share one instance through this method.
     */
    @Override
    public FileLogCacheFactory newFileLogCacheFactory() {
        return new MonitorFileLogCacheFactory();
    }

    /**
     * 获取上传内容的id，用户唯一表示
     */
    abstract public String getUid();

    /**
     * 获取用户账号id
     */
    abstract public String getUserId();

    /**
     * 获取设备性能状态评分
     */
    abstract public int getPerfScore();

    /**
     * 获取设备唯一标识
     */
    abstract public String getUUId();

    /**
     * 网络环境
     */
    abstract public String getNet();
}
