/*
 * Holds the settings for log caching and upload: the cache directory and its limits, how long
 * cached logs stay valid, the upload schedule interval, the retry policy, the server URL and the
 * app id. Counts and times start at fixed defaults, while appId, cacheDir and serverUrl stay null
 * until their setters run. Every setter stores its value as given, with no range check, so zero or
 * negative numbers pass through unchanged.
 */
package com.zenvivo.android.b2c.tools.loggerupload.configs;

/**
 * 配置ELK所需要的一些配置
 */
public class ElkServiceConfig {
    private String appId;
    //缓存目录
    private String cacheDir;
    //文件缓存的最大个数
    private int logCacheMaxSize = 100;
    //每个缓存文件的最大大小
    private int logCacheMaxFileSize = 100;
    //缓存有效时间 48个小时
    private long logCacheExpiresTime = 48 * 60 * 60 * 1000;
    //任务调度间隔
    private long uploadScheduleTime = 1 * 60 * 1000;
    //压缩文件个数的混计阈值
    private int zipMixCount = 10;
    //重试次数
    private int reTryCount = 3;
    //重试延迟
    private long reTryDelay = 1 * 1000; //1秒重试一次

    //服务地址
    private String serverUrl;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public int getLogCacheMaxSize() {
        return logCacheMaxSize;
    }

    public void setLogCacheMaxSize(int logCacheMaxSize) {
        this.logCacheMaxSize = logCacheMaxSize;
    }

    public int getLogCacheMaxFileSize() {
        return logCacheMaxFileSize;
    }

    public void setLogCacheMaxFileSize(int logCacheMaxFileSize) {
        this.logCacheMaxFileSize = logCacheMaxFileSize;
    }

    /**
     * Has no setter, so it stays at 48 * 60 * 60 * 1000 = 172,800,000 ms; that product still fits
     * in an int before it widens to long.
     */
    public long getLogCacheExpiresTime() {
        return logCacheExpiresTime;
    }

    /**
     * Defaults to 1 * 60 * 1000 = 60,000 ms.
     */
    public long getUploadScheduleTime() {
        return uploadScheduleTime;
    }

    public void setUploadScheduleTime(long uploadScheduleTime) {
        this.uploadScheduleTime = uploadScheduleTime;
    }

    public int getZipMixCount() {
        return zipMixCount;
    }

    public void setZipMixCount(int zipMixCount) {
        this.zipMixCount = zipMixCount;
    }


    public int getReTryCount() {
        return reTryCount;
    }

    public void setReTryCount(int reTryCount) {
        this.reTryCount = reTryCount;
    }

    public long getReTryDelay() {
        return reTryDelay;
    }

    /**
     * A value of 0 is stored as is.
     */
    public void setReTryDelay(long reTryDelay) {
        this.reTryDelay = reTryDelay;
    }
}
