/*
 * Gson-mapped base class. Its six fields sit at the top level of each subclass's JSON, next to the
 * subclass's own content key such as base_info, message or metrics. Getters and setters pass
 * values through unchanged; nothing here encrypts, fills or checks them.
 */
package com.evtanix.android.monitor.uploads.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Common fields of an upload: who sends, the RSA-encrypted AES key (aKey) and the time.
 */
@Keep
public class RequestBean {
    @SerializedName("app_id")
    private String appId;
    @SerializedName("key_id")
    private String keyId;
    @SerializedName("uuid")
    private String uuid;
    /**
     * Written as base_md5, the MD5 that names the base info sent earlier.
     */
    @SerializedName("base_md5")
    private String baseMd5;
    /**
     * The JSON key comes from the annotation, so the getter and setter names getAKey and setAKey
     * do not affect the payload.
     */
    @SerializedName("a_key")
    private String aKey;
    @SerializedName("log_time")
    private String logTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBaseMd5() {
        return baseMd5;
    }

    public void setBaseMd5(String baseMd5) {
        this.baseMd5 = baseMd5;
    }

    public String getAKey() {
        return aKey;
    }

    public void setAKey(String aKey) {
        this.aKey = aKey;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
}
