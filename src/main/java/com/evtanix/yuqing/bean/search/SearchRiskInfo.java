/*
 * Holds a paged list of ListDTO entries with a total and a next-page flag, plus public
 * permission_key and next_quota fields that are read directly. Each entry carries a name, logo,
 * org_id, highlight objects and two lists: RiskInfoDTO items (detail, name, scheme_url, total) and
 * RiskStatsDTO items (content, count, risk_type, scheme_url). Accessors only store and return
 * references, and nothing here sums or checks the nested lists against the outer total.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchRiskInfo implements Serializable {
    /**
     * Public fields with no accessors; they start as null and 0 until assigned.
     */
    public String permission_key;
    public int next_quota;

    private List<ListDTO> list;
    /**
     * Boxed Boolean, so it reads null until set.
     */
    private Boolean next_page;
    /**
     * total is a boxed Integer, while its getter and setter use int, so values pass through
     * autoboxing in both directions.
     */
    private Integer total;

    /**
     * Returns the stored list reference, which is null until setList is called.
     */
    public List<ListDTO> getList() {
        return list;
    }

    public Boolean getNext_page() {
        return next_page;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setNext_page(Boolean next_page) {
        this.next_page = next_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The fields have no access modifier, so other classes in com.evtanix.yuqing.bean.search can
     * read and write them without using the accessors.
     */
    public static class RiskStatsDTO {

        String content;
        /**
         * count is an int and reads 0 when unset.
         */
        int count;
        String risk_type;
        String scheme_url;

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public String getRisk_type() {
            return risk_type;
        }

        public String getScheme_url() {
            return scheme_url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setRisk_type(String risk_type) {
            this.risk_type = risk_type;
        }

        public void setScheme_url(String scheme_url) {
            this.scheme_url = scheme_url;
        }
    }

    /**
     * Its fields use the same package access as RiskStatsDTO. Its total is a per-item int, and no
     * code here links it to the outer SearchRiskInfo total.
     */
    public static class RiskInfoDTO {

        String detail;
        String name;
        String scheme_url;
        int total;

        public String getDetail() {
            return detail;
        }

        public String getName() {
            return name;
        }

        public String getScheme_url() {
            return scheme_url;
        }

        public int getTotal() {
            return total;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScheme_url(String scheme_url) {
            this.scheme_url = scheme_url;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static class ListDTO {

        /**
         * highlights is a list of NameHighlightsDTO, while name_highlights holds a single instance
         * of the same type.
         */
        private List<NameHighlightsDTO> highlights;
        private String logo;
        private String name;
        private NameHighlightsDTO name_highlights;
        private String org_id;
        private List<RiskInfoDTO> risk_list;
        private List<RiskStatsDTO> risk_stats;

        public List<NameHighlightsDTO> getHighlights() {
            return highlights;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public NameHighlightsDTO getName_highlights() {
            return name_highlights;
        }

        public String getOrg_id() {
            return org_id;
        }

        public List<RiskInfoDTO> getRisk_list() {
            return risk_list;
        }

        public List<RiskStatsDTO> getRisk_stats() {
            return risk_stats;
        }

        public void setHighlights(List<NameHighlightsDTO> highlights) {
            this.highlights = highlights;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_highlights(NameHighlightsDTO name_highlights) {
            this.name_highlights = name_highlights;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public void setRisk_list(List<RiskInfoDTO> risk_list) {
            this.risk_list = risk_list;
        }

        public void setRisk_stats(List<RiskStatsDTO> risk_stats) {
            this.risk_stats = risk_stats;
        }

        /**
         * Holds a field name, its label, a highlight string and the original string; none of them
         * is derived from another here.
         */
        public static class NameHighlightsDTO {

            private String field;
            private String field_label;
            private String highlight;
            private String original;
            /**
             * sort is typed Object, so it keeps whatever value is assigned, and callers must check
             * its runtime type before using it.
             */
            private Object sort;

            public String getField() {
                return field;
            }

            public String getField_label() {
                return field_label;
            }

            public String getHighlight() {
                return highlight;
            }

            public String getOriginal() {
                return original;
            }

            public Object getSort() {
                return sort;
            }

            public void setField(String field) {
                this.field = field;
            }

            public void setField_label(String field_label) {
                this.field_label = field_label;
            }

            public void setHighlight(String highlight) {
                this.highlight = highlight;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }
        }
    }
}
