/*
 * Holds one paged trademark result: a total, a next-page flag, a SearchFilterGroupItemsDTO group
 * object, a list of TrademarkItem rows, and public next_quota and permission_key fields. Accessors
 * only store and return the same references, with no copying or validation. Each TrademarkItem
 * holds strings for agency, apply time, key, register number, logo, category, name and status, the
 * trademark_status_* display strings, and a list of SearchSubjectItemVO applicants. Apart from
 * is_latest, which it lacks, the outer shape matches SearchPatentInfo.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchTrademarkInfo implements Serializable {

    private SearchFilterGroupItemsDTO group_items;
    /**
     * Boxed Boolean, so next_page is null until set, and callers that unbox it must handle that
     * case.
     */
    private Boolean next_page;
    /**
     * Primitive int, so a missing total reads as 0.
     */
    private int total;
    private List<TrademarkItem> list;
    /**
     * Public fields with no accessors; next_quota starts at 0 and permission_key at null.
     */
    public int next_quota;
    public String permission_key;

    public SearchFilterGroupItemsDTO getGroup_items() {
        return group_items;
    }

    /**
     * Returns the stored list itself, so a caller's edits to it show through here; it is null
     * until setList runs.
     */
    public List<TrademarkItem> getList() {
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

    public void setList(List<TrademarkItem> list) {
        this.list = list;
    }

    public void setNext_page(Boolean next_page) {
        this.next_page = next_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so rows can be built without an outer SearchTrademarkInfo.
     */
    public static class TrademarkItem {

        private String agency;
        private String apply_time;
        /**
         * Same SearchSubjectItemVO element type as PatentItem.applicant.
         */
        private List<SearchSubjectItemVO> applicant;
        private String key;
        /**
         * The trademark_status_* strings are stored as given and are never parsed or checked as
         * colors or codes.
         */
        private String trademark_status_font_color;
        private String register_num;
        private String trademark_status_background_color;
        private String trademark_status_color_type;
        /**
         * trademark_logo is a plain string; nothing here loads or checks it.
         */
        private String trademark_logo;
        private String trademark_category;
        private String trademark_status;
        private String trademark_name;

        public String getAgency() {
            return agency;
        }

        public List<SearchSubjectItemVO> getApplicant() {
            return applicant;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getKey() {
            return key;
        }

        public String getRegister_num() {
            return register_num;
        }

        public String getTrademark_category() {
            return trademark_category;
        }

        public String getTrademark_logo() {
            return trademark_logo;
        }

        public String getTrademark_name() {
            return trademark_name;
        }

        public String getTrademark_status() {
            return trademark_status;
        }

        public String getTrademark_status_background_color() {
            return trademark_status_background_color;
        }

        public String getTrademark_status_color_type() {
            return trademark_status_color_type;
        }

        public String getTrademark_status_font_color() {
            return trademark_status_font_color;
        }

        public void setAgency(String agency) {
            this.agency = agency;
        }

        public void setApplicant(List<SearchSubjectItemVO> applicant) {
            this.applicant = applicant;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setRegister_num(String register_num) {
            this.register_num = register_num;
        }

        public void setTrademark_category(String trademark_category) {
            this.trademark_category = trademark_category;
        }

        public void setTrademark_logo(String trademark_logo) {
            this.trademark_logo = trademark_logo;
        }

        public void setTrademark_name(String trademark_name) {
            this.trademark_name = trademark_name;
        }

        public void setTrademark_status(String trademark_status) {
            this.trademark_status = trademark_status;
        }

        public void setTrademark_status_background_color(
                String trademark_status_background_color) {
            this.trademark_status_background_color = trademark_status_background_color;
        }

        public void setTrademark_status_color_type(String trademark_status_color_type) {
            this.trademark_status_color_type = trademark_status_color_type;
        }

        public void setTrademark_status_font_color(String trademark_status_font_color) {
            this.trademark_status_font_color = trademark_status_font_color;
        }

    }

}
