/*
 * Holds one push payload and its nested PushInfoModel. The constructor sets all seven fields, no
 * setter exists, and only pushInfo, content and id have getters. Being Serializable, the object
 * can be passed through Java serialization together with its PushInfoModel.
 */
package com.evtanix.yuqing.push.model;

import java.io.Serializable;

public class YQPushModel implements Serializable {

    private String title;
    private String content;
    private String appId;
    private String appMsg;

    private String id;
    private String tipType;

    private PushInfoModel pushInfo;

    public YQPushModel(String title, String content, String appId, String appMsg, String id, String tipType,
                       PushInfoModel yqPushInfoModel) {
        this.title = title;
        this.content = content;
        this.appId = appId;
        this.appMsg = appMsg;
        this.id = id;
        this.tipType = tipType;
        // The parameter named yqPushInfoModel is stored as pushInfo without a null check; a null
        // value prints as null in toString.
        this.pushInfo = yqPushInfoModel;
    }

    public PushInfoModel getPushInfo() {
        return pushInfo;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "YQPushModel{" +
                "mTitle='" + title + '\'' +
                ", mContent='" + content + '\'' +
                ", mAppId='" + appId + '\'' +
                ", mAppMsg='" + appMsg + '\'' +
                ", mId='" + id + '\'' +
                ", mTipType='" + tipType + '\'' +
                ", yqPushInfoModel=" + pushInfo +
                '}';
    }
}
