/*
 * Result of parsing one push payload: the notification text and id, plus the page model that a tap
 * should open. Fields are set only in the constructor. mAppMsg keeps the raw APPMSG object as a
 * string, which is empty when the payload had none.
 */
package com.evtanix.yuqing.push;

public class YQPushModel {
    private String mTitle;
    private String mContent;
    private String mAppId;
    private String mAppMsg;
    private String mId;
    private String mTipType;
    private YQPushInfoModel yqPushInfoModel;

    public YQPushModel(String mTitle, String mContent, String mAppId, String mAppMsg, String mId, String mTipType, YQPushInfoModel yqPushInfoModel) {
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mAppId = mAppId;
        this.mAppMsg = mAppMsg;
        this.mId = mId;
        this.mTipType = mTipType;
        this.yqPushInfoModel = yqPushInfoModel;
    }

    public String getmContent() {
        return mContent;
    }

    /**
     * Kept as text; showNotification uses it as the notification id only when it is numeric.
     */
    public String getmId() {
        return mId;
    }

    public YQPushInfoModel getYqPushInfoModel() {
        return yqPushInfoModel;
    }

    @Override
    public String toString() {
        return "YQPushModel{" +
                "mTitle='" + mTitle + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mAppId='" + mAppId + '\'' +
                ", mAppMsg='" + mAppMsg + '\'' +
                ", mId='" + mId + '\'' +
                ", mTipType='" + mTipType + '\'' +
                ", yqPushInfoModel=" + yqPushInfoModel +
                '}';
    }
}
