package com.evtanix.android.monitor.strategy.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One module's entry of the strategy list; config is the module's own JSON, parsed by its plugin.
 */
@Keep
public class StrategyConfigListBean extends StrategyConfigBean {
    @SerializedName("module")
    private String module;
    @SerializedName("config")
    private String config;

    public String getModule() {
        return module;
    }

    public String getConfig() {
        return config;
    }
}
