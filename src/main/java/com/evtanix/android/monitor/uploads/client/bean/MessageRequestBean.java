package com.evtanix.android.monitor.uploads.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Upload of error logs: the zipped and AES-encrypted content.
 */
@Keep
public class MessageRequestBean extends RequestBean {
    @SerializedName("message")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
