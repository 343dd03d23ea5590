/*
 * Only setters exist, so the values leave through reflection. With no @SerializedName, the field
 * names themselves are the keys, and @Keep protects them from renaming.
 */
package com.evtanix.android.monitor.exceptionfile.sender.bean;

import androidx.annotation.Keep;

/**
 * Body of an exception-file upload.
 */
@Keep
public class ExceptionSendBean {
    private String appId;
    private String userId;
    private String content;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
