package com.evtanix.yuqing.push.model;

import java.io.Serializable;

/**
 * Serializable, so channelInfo must hold a Serializable value whenever it is non-null.
 */
public class PushInfoModel implements Serializable {

    private String url;
    private String uid;
    private String newsType;
    private String infoSource;

    /**
     * Boxed Booleans, so null means the value was not given.
     */
    private Boolean showStatusBar;
    private Boolean showAppBar;

    private HuaweiPushChannelInfo channelInfo;
    private String note;

    public PushInfoModel(String url, Boolean showAppBar, Boolean showStatusBar) {
        this.url = url;
        this.showAppBar = showAppBar;
        this.showStatusBar = showStatusBar;

    }

    public String getUrl() {
        return url;
    }

    /**
     * The channel value is stored in url. showAppBar and showStatusBar stay null.
     */
    public PushInfoModel(String channel, String note) {
        url = channel;
        this.note = note;
    }

    public HuaweiPushChannelInfo getChannelInfo() {
        return channelInfo;
    }


    /**
     * channelInfo and note are not printed.
     */
    @Override
    public String toString() {
        return "{" +
                "url:" + url +
                ", newsType:" + newsType +
                ", infoSource:" + infoSource +
                ", uid:" + uid +
                ", isShowAppBar:" + showAppBar +
                ", isShowStatusBar:" + showStatusBar +
                "}";
    }
}
