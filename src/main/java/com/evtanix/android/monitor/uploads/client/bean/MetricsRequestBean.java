package com.evtanix.android.monitor.uploads.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Upload of aggregated metrics: the zipped and AES-encrypted content.
 */
@Keep
public class MetricsRequestBean extends RequestBean {
    @SerializedName("metrics")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
