/*
 * Holds one outgoing request: its head fields (type, subtype, flag), package id, text, app id and
 * data bytes. It is kept so that the reply carrying the same package id can be matched to it.
 */
package com.evtanix.android.common.net;

/**
 * One sent request, kept until its reply arrives so that the reply can be matched by package id.
 */
public class RequestInfo {

    private int type;
    private int subtype;
    private int flag;
    /**
     * The value the reply's head carries back as its id.
     */
    private int packageId;
    private String askText;
    private String appId;
    private byte[] dataBuffer;
    private boolean needWaitAck = true;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getAskText() {
        return askText;
    }

    public void setAskText(String askText) {
        this.askText = askText;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public byte[] getDataBuffer() {
        return dataBuffer;
    }

    public boolean isNeedWaitAck() {
        return needWaitAck;
    }
}
