/*
 * Models one banner entry: picture name and URL, a link, channel and source, priority and seq
 * values, an isvalid flag, timestamps kept as strings, and a nested AttributesDTO with company and
 * person name fields. The class has only plain accessors; SerializedName is used solely in the
 * nested type, where one name field accepts three different JSON keys. The numeric fields are
 * primitive ints, so an absent key reads as 0.
 */
package com.evtanix.yuqing.bean.search;

import com.google.gson.annotations.SerializedName;

public class SearchBannerInfo {
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives (map, list, string,
     * number or boolean), and callers must check the runtime type before casting.
     */
    private Object attribute_data;
    private AttributesDTO attributes;
    private String channel;
    private String created_at;
    private int isvalid;
    private String link;
    private String picture_name;
    private String picture_url;
    private int priority;
    private String remark;
    private int seq;
    private String source;
    private String updated_at;

    public Object getAttribute_data() {
        return attribute_data;
    }

    public AttributesDTO getAttributes() {
        return attributes;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public String getLink() {
        return link;
    }

    public String getPicture_name() {
        return picture_name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public int getPriority() {
        return priority;
    }

    public String getRemark() {
        return remark;
    }

    public int getSeq() {
        return seq;
    }

    public String getSource() {
        return source;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAttribute_data(Object attribute_data) {
        this.attribute_data = attribute_data;
    }

    public void setAttributes(AttributesDTO attributes) {
        this.attributes = attributes;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPicture_name(String picture_name) {
        this.picture_name = picture_name;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Holds identifiers for the banner: company and corporate names, an image URL, an org id and a
     * person id and name; fields without annotations map to JSON keys spelled the same under
     * Gson's default naming.
     */
    public static class AttributesDTO {
        private String com_name;
        /**
         * Gson reads this field from "corp_name" and also from "query" or "name"; if more than one
         * of these keys appears in one object, the last one read wins, and serialization writes
         * only "corp_name".
         */
        @SerializedName(alternate = {"query","name"}, value = "corp_name")
        private String corp_name;
        private String image_url;
        private String orgid;
        private String person_id;
        private String person_name;

        public String getCom_name() {
            return com_name;
        }

        public String getCorp_name() {
            return corp_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getOrgid() {
            return orgid;
        }

        public String getPerson_id() {
            return person_id;
        }

        public String getPerson_name() {
            return person_name;
        }

        public void setCom_name(String com_name) {
            this.com_name = com_name;
        }

        public void setCorp_name(String corp_name) {
            this.corp_name = corp_name;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setOrgid(String orgid) {
            this.orgid = orgid;
        }

        public void setPerson_id(String person_id) {
            this.person_id = person_id;
        }

        public void setPerson_name(String person_name) {
            this.person_name = person_name;
        }
    }
}
