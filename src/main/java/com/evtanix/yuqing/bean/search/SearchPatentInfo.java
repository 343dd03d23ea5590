/*
 * Holds one paged patent result: a total count, a next-page flag, an is_latest value, a
 * SearchFilterGroupItemsDTO group object and a list of PatentItem rows. Every getter and setter
 * only stores or returns the same reference, with no copying, checks or derived values, so callers
 * read back exactly what was last set. Each PatentItem holds only strings (numbers, dates, names,
 * type and status display values) plus a list of SearchSubjectItemVO applicants. The same shape
 * recurs in SearchTrademarkInfo, so code that handles both can treat the outer fields alike.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchPatentInfo implements Serializable {

    private SearchFilterGroupItemsDTO group_items;
    /**
     * next_page is a boxed Boolean, so it stays null until set, and any caller that unboxes it
     * must first allow for that null.
     */
    private Boolean next_page;
    /**
     * total is a primitive int, so an unset count reads as 0, and 0 alone cannot tell an empty
     * result from a missing count.
     */
    private int total;
    private List<PatentItem> list;
    /**
     * is_latest is boxed, so null (never set) stays distinct from every number; this class gives
     * its values no meaning of its own.
     */
    private Integer is_latest;

    /**
     * next_quota and permission_key are public and have no accessors, so code reads and writes
     * them directly; they start as 0 and null.
     */
    public int next_quota;
    public String permission_key;

    public SearchFilterGroupItemsDTO getGroup_items() {
        return group_items;
    }

    public Integer getIs_latest() {
        return is_latest;
    }

    /**
     * Returns the stored list itself, so edits a caller makes to it show through this object; it
     * is null until setList is called.
     */
    public List<PatentItem> getList() {
        return list;
    }

    public Boolean getNext_page() {
        return next_page;
    }

    public int getTotal() {
        return total;
    }

    public void setGroup_items(SearchFilterGroupItemsDTO group_items) {
        this.group_items = group_items;
    }

    public void setIs_latest(Integer is_latest) {
        this.is_latest = is_latest;
    }

    public void setList(List<PatentItem> list) {
        this.list = list;
    }

    public void setNext_page(Boolean next_page) {
        this.next_page = next_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so a PatentItem can be created and filled without any SearchPatentInfo
     * instance.
     */
    public static class PatentItem {

        private String application_number;
        private String patent_name;
        private String application_date;
        private String inventor;
        /**
         * The three status_* strings and patent_type_color_type are kept exactly as given; nothing
         * here parses or checks them as colors or codes.
         */
        private String status_font_color;
        /**
         * applicant uses the same SearchSubjectItemVO type as trademark rows, so subject handling
         * can be shared between the two row kinds.
         */
        private List<SearchSubjectItemVO> applicant;
        private String status_color_type;
        private String status_background_color;
        private String patent_type;
        private String publish_date;
        private String patent_type_color_type;
        private String publish_number;
        private String status;

        public List<SearchSubjectItemVO> getApplicant() {
            return applicant;
        }

        public String getApplication_date() {
            return application_date;
        }

        public String getApplication_number() {
            return application_number;
        }

        public String getInventor() {
            return inventor;
        }

        public String getPatent_name() {
            return patent_name;
        }

        public String getPatent_type() {
            return patent_type;
        }

        public String getPatent_type_color_type() {
            return patent_type_color_type;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getPublish_number() {
            return publish_number;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_background_color() {
            return status_background_color;
        }

        public String getStatus_color_type() {
            return status_color_type;
        }

        public String getStatus_font_color() {
            return status_font_color;
        }

        public void setApplicant(List<SearchSubjectItemVO> applicant) {
            this.applicant = applicant;
        }

        public void setApplication_date(String application_date) {
            this.application_date = application_date;
        }

        public void setApplication_number(String application_number) {
            this.application_number = application_number;
        }

        public void setInventor(String inventor) {
            this.inventor = inventor;
        }

        public void setPatent_name(String patent_name) {
            this.patent_name = patent_name;
        }

        public void setPatent_type(String patent_type) {
            this.patent_type = patent_type;
        }

        public void setPatent_type_color_type(String patent_type_color_type) {
            this.patent_type_color_type = patent_type_color_type;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public void setPublish_number(String publish_number) {
            this.publish_number = publish_number;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus_background_color(String status_background_color) {
            this.status_background_color = status_background_color;
        }

        public void setStatus_color_type(String status_color_type) {
            this.status_color_type = status_color_type;
        }

        public void setStatus_font_color(String status_font_color) {
            this.status_font_color = status_font_color;
        }

    }
}
