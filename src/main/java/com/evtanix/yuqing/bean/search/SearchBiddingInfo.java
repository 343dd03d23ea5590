/*
 * Represents one page of bidding search results: a list of BiddingItemDTO entries, a next_page
 * flag, a restricted flag and a total, plus the public fields permission_key and next_quota that
 * callers read and write directly. Each BiddingItemDTO holds one notice with project, title, type
 * and district text, amounts, contact names and mobiles for owner, agency and project, and lists
 * of SearchSubjectItemVO for agency, bidder and tender parties. Times are primitive ints and
 * amounts are strings, so absent values read as 0 or null respectively.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchBiddingInfo implements Serializable {
    private List<BiddingItemDTO> list;
    /**
     * Both flags are boxed Booleans that stay null when the key is absent, so a direct condition
     * such as if (getNext_page()) throws on unboxing unless null is checked first.
     */
    private Boolean next_page;
    private Boolean restricted;
    /**
     * Held separately from the list; nothing here compares it with the list size, so it can exceed
     * the entries on this page.
     */
    private int total;
    /**
     * Public fields with no accessors, read and written directly; next_quota reads 0 when absent.
     */
    public   String permission_key ;
    public int next_quota;

    /**
     * Null when the response carries no list, so guard before iterating.
     */
    public List<BiddingItemDTO> getList() {
        return list;
    }

    public Boolean getNext_page() {
        return next_page;
    }

    public Boolean getRestricted() {
        return restricted;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<BiddingItemDTO> list) {
        this.list = list;
    }

    public void setNext_page(Boolean next_page) {
        this.next_page = next_page;
    }

    public void setRestricted(Boolean restricted) {
        this.restricted = restricted;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so it is built without an outer instance; Java serialization of an item also
     * writes its SearchSubjectItemVO lists, which works only if that type and its contents are
     * Serializable.
     */
    public static class BiddingItemDTO implements Serializable {
        /**
         * Each party role has a list here, while its contact name and mobile sit as flat strings
         * on the item.
         */
        private List<SearchSubjectItemVO> agency;
        private String agency_contact_mobile;
        private String agency_contact_name;
        private String attachment_s3;
        /**
         * Amounts stay as text, so callers parse them before doing arithmetic or comparing them
         * numerically.
         */
        private String bid_amt;
        private List<SearchSubjectItemVO> bidder;
        private String budget_amt;
        private String company_type;
        private String content_s3;
        /**
         * Time fields are ints, and Gson fails to parse a JSON number that does not fit in an int,
         * so larger values break the whole item.
         */
        private int deadline_time;
        private String district;
        private String html_url;
        private int opening_time;
        private String org_id;
        private String org_identity;
        private String owner_contact_mobile;
        private String owner_contact_name;
        private String project_code;
        private String project_contact_mobile;
        private String project_contact_name;
        private String project_name;
        private int pub_time;
        /**
         * Type fields are plain strings; the class does not restrict them to any set of values.
         */
        private String pubnote_type;
        private String purchase_type;
        private int start_time;
        private String sub_type;
        private List<SearchSubjectItemVO> tender;
        private String title;
        private String type;
        private String url_id;

        public List<SearchSubjectItemVO> getAgency() {
            return agency;
        }

        public String getAgency_contact_mobile() {
            return agency_contact_mobile;
        }

        public String getAgency_contact_name() {
            return agency_contact_name;
        }

        public String getAttachment_s3() {
            return attachment_s3;
        }

        public String getBid_amt() {
            return bid_amt;
        }

        public List<SearchSubjectItemVO> getBidder() {
            return bidder;
        }

        public String getBudget_amt() {
            return budget_amt;
        }

        public String getCompany_type() {
            return company_type;
        }

        public String getContent_s3() {
            return content_s3;
        }

        public int getDeadline_time() {
            return deadline_time;
        }

        public String getDistrict() {
            return district;
        }

        public String getHtml_url() {
            return html_url;
        }

        public int getOpening_time() {
            return opening_time;
        }

        public String getOrg_id() {
            return org_id;
        }

        public String getOrg_identity() {
            return org_identity;
        }

        public String getOwner_contact_mobile() {
            return owner_contact_mobile;
        }

        public String getOwner_contact_name() {
            return owner_contact_name;
        }

        public String getProject_code() {
            return project_code;
        }

        public String getProject_contact_mobile() {
            return project_contact_mobile;
        }

        public String getProject_contact_name() {
            return project_contact_name;
        }

        public String getProject_name() {
            return project_name;
        }

        public int getPub_time() {
            return pub_time;
        }

        public String getPubnote_type() {
            return pubnote_type;
        }

        public String getPurchase_type() {
            return purchase_type;
        }

        public int getStart_time() {
            return start_time;
        }

        public String getSub_type() {
            return sub_type;
        }

        public List<SearchSubjectItemVO> getTender() {
            return tender;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl_id() {
            return url_id;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through getAgency;
         * the bidder and tender setters behave the same.
         */
        public void setAgency(List<SearchSubjectItemVO> agency) {
            this.agency = agency;
        }

        public void setAgency_contact_mobile(String agency_contact_mobile) {
            this.agency_contact_mobile = agency_contact_mobile;
        }

        public void setAgency_contact_name(String agency_contact_name) {
            this.agency_contact_name = agency_contact_name;
        }

        public void setAttachment_s3(String attachment_s3) {
            this.attachment_s3 = attachment_s3;
        }

        public void setBid_amt(String bid_amt) {
            this.bid_amt = bid_amt;
        }

        public void setBidder(List<SearchSubjectItemVO> bidder) {
            this.bidder = bidder;
        }

        public void setBudget_amt(String budget_amt) {
            this.budget_amt = budget_amt;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        public void setContent_s3(String content_s3) {
            this.content_s3 = content_s3;
        }

        public void setDeadline_time(int deadline_time) {
            this.deadline_time = deadline_time;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setHtml_url(String html_url) {
            this.html_url = html_url;
        }

        public void setOpening_time(int opening_time) {
            this.opening_time = opening_time;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public void setOrg_identity(String org_identity) {
            this.org_identity = org_identity;
        }

        public void setOwner_contact_mobile(String owner_contact_mobile) {
            this.owner_contact_mobile = owner_contact_mobile;
        }

        public void setOwner_contact_name(String owner_contact_name) {
            this.owner_contact_name = owner_contact_name;
        }

        public void setProject_code(String project_code) {
            this.project_code = project_code;
        }

        public void setProject_contact_mobile(String project_contact_mobile) {
            this.project_contact_mobile = project_contact_mobile;
        }

        public void setProject_contact_name(String project_contact_name) {
            this.project_contact_name = project_contact_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public void setPub_time(int pub_time) {
            this.pub_time = pub_time;
        }

        public void setPubnote_type(String pubnote_type) {
            this.pubnote_type = pubnote_type;
        }

        public void setPurchase_type(String purchase_type) {
            this.purchase_type = purchase_type;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public void setTender(List<SearchSubjectItemVO> tender) {
            this.tender = tender;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl_id(String url_id) {
            this.url_id = url_id;
        }
    }
}
