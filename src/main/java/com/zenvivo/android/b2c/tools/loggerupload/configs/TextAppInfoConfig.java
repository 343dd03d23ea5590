/*
 * Supplies the device, network and user details that BusinessLogMessage.applyLogger copies into
 * each business log message. Through the AppInfoConfig contract it also supplies the factory for
 * the file cache. Only getters are exposed here, and a field with no value returns null.
 */
package com.zenvivo.android.b2c.tools.loggerupload.configs;

import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.config.AppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.cache.creator.BusinessFileLogCacheFactory;

/**
 * 业务日志对应的应用信息配置
 */
public class TextAppInfoConfig implements AppInfoConfig {
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 平台/渠道
     */
    private String platform;
    /**
     * 应用版本
     */
    private String appVersion;
    /**
     * 用户登录id
     */
    private String userId;
    /**
     * 客户端ip
     */
    private String clientIp;
    /**
     * 服务器ip
     */
    private String serverIp;
    /**
     * sessionId
     */
    private String sessionId;
    /**
     * ISP
     */
    private String isp;
    /**
     * 网络
     */
    private String net;
    /**
     * 手机型号
     */
    private String phoneName;
    /**
     * 设备id
     */
    private String deviceId;

    /**
     * Each getter returns its field unchanged, null included; once copied into a message, a null
     * becomes an empty string in the JSON output.
     */
    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getIsp() {
        return isp;
    }

    public String getNet() {
        return net;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Builds a fresh BusinessFileLogCacheFactory on every call rather than reusing one.
     */
    @Override
    public FileLogCacheFactory newFileLogCacheFactory() {
        return new BusinessFileLogCacheFactory();
    }
}
