package com.evtanix.yuqing.push.model;

import com.evtanix.yuqing.push.YQPushInfoModel;

/**
 * Serializable, so channelInfo must hold a Serializable value whenever it is non-null. It is a
 * YQPushInfoModel, so the older readers of the YQ_PUSH_INFO_MODEL extra take it too.
 */
public class PushInfoModel extends YQPushInfoModel {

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
        super(url, showAppBar, showStatusBar);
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
        super(channel, note);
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
