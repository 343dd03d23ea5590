/*
 * Holds the mutable settings an upload service is built from: cache type, batch threshold, upload
 * interval, retry policy, cache directory and limits, and the user and app identifiers. The
 * constructor fills every field from the constants below except appId, which stays null until
 * setAppId is called. UploadServiceFactory reads the type to pick a service, and its client config
 * keeps reading userInfo and appId from this object.
 */
package com.evtanix.android.monitor.uploads.config;

import com.evtanix.android.monitor.baseinfo.BaseInfoInstance;

import kotlin.ranges.RangesKt;

public final class UploadConfig {
    /**
     * 以文件方式进行上传
     */
    public static final int TYPE_FILE = 1;
    /**
     * 内存映射的方式
     */
    public static final int TYPE_MAPPED = 2;

    /**
     * By default the cache holds at most 10 files. The constructor takes the expiry from DAY_TIME,
     * which is 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final int DEFAULT_LOGGER_CACHE_FILE_MAX_SIZE = 10;
    private static final long DEFAULT_LOGGER_CACHE_EXPIRES_TIME = 24 * 60 * 60 * 1000L;

    private static final long DAY_TIME = 24 * 60 * 60 * 1000L;

    /**
     * The default retry policy is up to 3 attempts, with 5,000 ms between them.
     */
    private static final long RETRY_DELAY_TIME = 5 * 1000L;
    private static final int RETRY_COUNT = 3;

    /**
     * The default upload cycle is 60,000 ms and the default batch threshold is 100.
     * setUploadSizeThreshold clamps later values into the range 50 to 200.
     */
    private static final int UPLOAD_SCHEME_TIME = 60 * 1000;
    private static final int UPLOAD_THRESHOLD = 100;
    private static final int MIN_UPLOAD_THRESHOLD = 50;
    private static final int MAX_UPLOAD_THRESHOLD = 200;

    /**
     * 日志平台的相关日志路径
     */
    private static final String LOG_FILE_PATH = "/hx-monitor/exception-log";

    /**
     * 上传缓存的类型
     */
    private int type;

    /**
     * 在上传的时候，最大保存的数据量大小，超过该额度之后，
     * 上传预警服务将自动提交上传请求
     */
    private int uploadSizeThreshold;

    /**
     * 上传方案的执行时间，单位为毫秒
     */
    private int uploadInterval;

    /**
     * 失败重试最大尝试次数
     */
    private int maxRetryCount;

    /**
     * 失败重试，两次请求之间的延迟时间，单位毫秒
     */
    private long retryDelayTime;

    /**
     * 缓存文件地址
     */
    private String cacheDirectory;

    /**
     * 缓存文件最大限制数量
     */
    private int logCacheMaxFileSize;

    /**
     * 缓存过期时间限制
     */
    private long logCacheExpiresTime;

    /**
     * 用户身份信息密文
     */
    private String userInfo;

    /**
     * app id
     */
    private String appId;

    /**
     * type is stored without checking it against TYPE_FILE or TYPE_MAPPED. Any other value makes
     * UploadServiceFactory.createUploadService return null.
     */
    public UploadConfig(int type) {
        this.type = type;
        this.uploadSizeThreshold = UPLOAD_THRESHOLD;
        this.uploadInterval = UPLOAD_SCHEME_TIME;
        this.maxRetryCount = RETRY_COUNT;
        this.retryDelayTime = RETRY_DELAY_TIME;

        this.cacheDirectory = LOG_FILE_PATH;
        this.logCacheMaxFileSize = DEFAULT_LOGGER_CACHE_FILE_MAX_SIZE;
        // 设置为1天
        this.logCacheExpiresTime = DAY_TIME;

        // The user md5 is read once, here, from BaseInfoInstance, and null becomes an empty
        // string. getUserInfo therefore returns null only if setUserInfo is later given null.
        String userMd5 = BaseInfoInstance.INSTANCE.getBaseMd5();
        if (userMd5 == null) {
            userMd5 = "";
        }
        this.userInfo = userMd5;
    }

    /**
     * The no-argument constructor uses the memory-mapped cache type.
     */
    public UploadConfig() {
        this(TYPE_MAPPED);
    }

    public int getType() {
        return type;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }

    public int getUploadSizeThreshold() {
        return uploadSizeThreshold;
    }

    public long getRetryDelayTime() {
        return retryDelayTime;
    }

    public int getLogCacheMaxFileSize() {
        return logCacheMaxFileSize;
    }

    public long getLogCacheExpiresTime() {
        return logCacheExpiresTime;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The value is stored as given, with no range check, unlike setUploadSizeThreshold.
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    public void setUploadSizeThreshold(int uploadSizeThreshold) {
        // coerceIn clamps the value to 50..200: 30 becomes 50, 500 becomes 200, and 120 stays 120.
        // The constructor's default of 100 already lies in this range.
        this.uploadSizeThreshold = RangesKt.coerceIn(uploadSizeThreshold, MIN_UPLOAD_THRESHOLD, MAX_UPLOAD_THRESHOLD);
    }

    public void setRetryDelayTime(long retryDelayTime) {
        this.retryDelayTime = retryDelayTime;
    }

    public void setLogCacheMaxFileSize(int logCacheMaxFileSize) {
        this.logCacheMaxFileSize = logCacheMaxFileSize;
    }

    public void setLogCacheExpiresTime(long logCacheExpiresTime) {
        this.logCacheExpiresTime = logCacheExpiresTime;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * appId is null until setAppId is called, because the constructor never sets it.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
