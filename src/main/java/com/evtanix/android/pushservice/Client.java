/*
 * Holds one client app's push registration as public fields with getters and setters, and keeps
 * its tags as one comma-separated string. PushManager fills a Client to build the bind intent and
 * copies most fields into and out of SharedPreferences. delTags and mergeTags edit the tag string
 * in place by splitting on commas and rebuilding it, so a tag that holds a comma is later read
 * back as two tags.
 */
package com.evtanix.android.pushservice;

import com.evtanix.android.common.logging.Logcat;

/**
 * 客户端连入信息
 * 
 */
public class Client {

    private static final String TAG = "Client";

    /**
     * 接入客户端鉴权，（广播接受的时候写入）
     */
    public String cert = null;

    /*
     * 客户端应用编号，每个应用分配唯一编号，（广播接受的时候写入）
     */
    public String appId = null;

    /**
     * 客户端所属用户编号，每个用户分配唯一编号,在推送消息时使用，（广播接受的时候写入）
     */
    public String uid = null;

    /*
     * 客户端程序包名，由服务获取（广播接受的时候写入）
     */
    public String packageName = null;

    /*
     * 客户端注册广播接受者的action,
     * 当有推送消息到达本地客户端后通过该字段构造intent并发送给客户端消息接受者，（广播接受的时候写入）
     */
    public String messageReceiverAction = null;

    /*
     * 客户端注册广播接受者的name,
     * 当有推送消息到达本地客户端后通过该字段构造intent并发送给客户端消息接受者，（广播接受的时候写入）
     */
    public String messageReceiverName = null;

    /**
     * 客户端服务器端ip,默认为空
     */
    public String ip;

    /**
     * 客户端服务器端端口
     */
    public int port;

    /**
     * 应用定义tag,自定义之后通过添加tag,删除tag接口来调整，（广播接受的时候写入）
     */
    public String tags = null;

    /**
     * 扩展项，（广播接受的时候写入）
     */
    public String extra = null;

    /**
     * Removes every entry equal to tg, so duplicates go too: with tags "a,b,a" and tg "a" the loop
     * keeps only "b," and tags become "b". The match is exact and case-sensitive, and nothing
     * happens when tags or tg is null.
     */
    public void delTags(String tg) {

        String[] tag;

        Logcat.d(TAG, "删除前的tag : " + this.tags);
        Logcat.d(TAG, "要删除的tag : " + tg);

        if (tags != null && tg != null) {

            StringBuffer buffer = new StringBuffer();

            tag = tags.split(",");

            // The list is rebuilt only when there are two or more entries; String.split drops
            // trailing empty strings, so "a," counts as one entry and goes to the single-entry
            // branch.
            if (tag != null && tag.length > 1) {
                for (String aTag : tag) {
                    if (!tg.equals(aTag)) {
                        buffer.append(aTag).append(",");
                    }
                }
                // This drops the trailing comma left by the loop, so "a,c," becomes "a,c". When no
                // entry survives, tags become null.
                if (buffer.length() > 1) {
                    tags = buffer.substring(0, buffer.length() - 1);
                } else {
                    tags = null;
                }
            } else if (tag != null && tag.length == 1 && tg.equals(tag[0])) {
                tags = null;
            }
        }

        Logcat.d(TAG, "删除后的tag : " + this.tags);
    }

    public String getAppId() {
        return appId;
    }

    public String getCert() {
        return cert;
    }

    public String getExtra() {
        return extra;
    }

    public String getIp() {
        return ip;
    }

    public String getMessageReceiverAction() {
        return messageReceiverAction;
    }

    public String getMessageReceiverName() {
        return messageReceiverName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPort() {
        return port;
    }

    public String getTags() {
        return tags;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Appends tag unless it is already present or contains a space: "a,b" plus "c" gives "a,b,c",
     * while "a,b" plus "b" or "x y" leaves it unchanged. A null tag is ignored.
     */
    public void mergeTags(String tag) {

        String[] temp = null;
        boolean hasTag = false;

        // This branch never sets tags to null, so the branch below cannot also run in the same
        // call. An empty tags string is not null, so merging "c" into "" yields ",c".
        if (this.tags != null && tag != null && !tag.contains(" ")) {

            temp = this.tags.split(",");

            for (String aTemp : temp) {
                if (tag.equals(aTemp)) {
                    hasTag = true;
                    break;
                }
            }

            if (!hasTag) {
                this.tags = new StringBuffer(this.tags).append(",").append(tag).toString();
            }
        }

        // With no tags yet, the tag becomes the whole list, under the same no-space rule.
        if (this.tags == null && tag != null && !tag.contains(" ")) {
            this.tags = tag;
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMessageReceiverAction(String messageReceiverAction) {
        this.messageReceiverAction = messageReceiverAction;
    }

    public void setMessageReceiverName(String messageReceiverName) {
        this.messageReceiverName = messageReceiverName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
