/*
 * Carries the target page of a push into the notification intent, which is why it is Serializable.
 * One constructor fills the bar-visibility flags for direct pages, the other an event id for
 * scheme links. Fields a constructor does not set stay null.
 */
package com.evtanix.yuqing.push;

import java.io.Serializable;

public class YQPushInfoModel implements Serializable {

    private Boolean isShowAppBar;
    private Boolean isShowStatusBar;
    private String eventId;
    private String url;
    private String newsType;
    private String infoSource;
    private String uid;

    public YQPushInfoModel(String url, Boolean isShowAppBar, Boolean isShowStatusBar) {
        this.url = url;
        this.isShowAppBar = isShowAppBar;
        this.isShowStatusBar = isShowStatusBar;
    }

    public YQPushInfoModel(String url, String eventId) {
        this.url = url;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }


    public String getUrl() {
        return url;
    }

    /**
     * Leaves out eventId, so two models that differ only in it print the same.
     */
    @Override
    public String toString() {
        return "{" +
                "url:" + url +
                ", newsType:" + newsType +
                ", infoSource:" + infoSource +
                ", uid:" + uid +
                ", isShowAppBar:" + isShowAppBar +
                ", isShowStatusBar:" + isShowStatusBar +
                '}';
    }
}
