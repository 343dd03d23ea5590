/*
 * Adds one string, written by Gson as base_info, to the common upload fields that RequestBean puts
 * at the top level of the same JSON.
 */
package com.evtanix.android.monitor.baseinfo.bean;

import com.evtanix.android.monitor.uploads.client.bean.RequestBean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Upload of the base info: the AES-encrypted base info.
 */
@Keep
public class BaseInfoRequestBean extends RequestBean {
    @SerializedName("base_info")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
