/*
 * Plain mutable holder with no Gson annotations and no @Keep. It carries the values for one
 * base-info upload from the code that gathers them to the request. Every field starts as null, and
 * each getter returns whatever its setter last stored, with no checks.
 */
package com.evtanix.android.monitor.baseinfo.bean;

/**
 * What BaseInfoUploadRequest needs for one base-info upload.
 */
public class RequestParamBean {
    private String appId;
    private String uuid;
    private String keyId;
    private String publicKey;
    private String baseInfo;
    /**
     * Stored exactly as given; nothing here computes it from baseInfo or checks it against
     * baseInfo.
     */
    private String md5;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
