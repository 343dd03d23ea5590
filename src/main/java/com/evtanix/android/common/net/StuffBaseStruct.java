/*
 * Base of every parsed packet. stuffBase copies type, subtype and package id from a MiniDataHead,
 * and the text and data sections are set separately as strings. ClientManager reads content and
 * extra data to build its PushMessage.
 */
package com.evtanix.android.common.net;

/**
 * A parsed packet: the head's type and id, the text (content) and the data section.
 */
public abstract class StuffBaseStruct {

    private int type;
    private int subtype;
    private int packageId;
    private String content;
    private String extraData;

    /**
     * Until this runs, the type, subtype and package id fields stay 0.
     */
    public void stuffBase(MiniDataHead head) {
        type = head.getType();
        subtype = head.getSubtype();
        packageId = head.getId();
    }

    public int getType() {
        return type;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
