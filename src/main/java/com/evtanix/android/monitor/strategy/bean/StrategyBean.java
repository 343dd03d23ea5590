package com.evtanix.android.monitor.strategy.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Strategy config from the server (or the default asset): the module list and the upload key.
 */
@Keep
public class StrategyBean {
    @SerializedName("configs")
    private List<StrategyConfigListBean> configs;
    @SerializedName("pub_key")
    private String pubKey;
    @SerializedName("key_id")
    private String keyId;

    public List<StrategyConfigListBean> getConfigs() {
        return configs;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getKeyId() {
        return keyId;
    }
}
