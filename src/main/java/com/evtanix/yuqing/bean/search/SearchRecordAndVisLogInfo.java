/*
 * Holds two record lists, one of search records and one of visit records. Each element carries
 * content text, a record id, an int visit_type and a nested ext object. Gson's SerializedName lets
 * the search list be filled from either of two JSON keys, while the other fields use their own
 * names as keys. The two element classes declare the same four fields, but each has its own ExtDTO
 * type, so an ext taken from one cannot be assigned to the other.
 */
package com.evtanix.yuqing.bean.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchRecordAndVisLogInfo implements Serializable {

    /**
     * When parsing, Gson fills this field from "search_records" or from the alternate "records",
     * and if both keys appear, the one read last wins; when writing JSON it always uses
     * "search_records".
     */
    @SerializedName(alternate = {"records"}, value = "search_records")
    private List<SearchRecordsDTO> search_records;
    /**
     * This list has no annotation, so only the key "visit_records" fills it.
     */
    private List<VisitRecordsDTO> visit_records;

    public List<SearchRecordsDTO> getSearch_records() {
        return search_records;
    }

    public List<VisitRecordsDTO> getVisit_records() {
        return visit_records;
    }

    public void setSearch_records(List<SearchRecordsDTO> search_records) {
        this.search_records = search_records;
    }

    public void setVisit_records(List<VisitRecordsDTO> visit_records) {
        this.visit_records = visit_records;
    }

    public static class SearchRecordsDTO {

        private String content;
        private ExtDTO ext;
        private String record_id;
        /**
         * visit_type is a primitive int, so a record that never gets a value reads as 0.
         */
        private int visit_type;

        public String getContent() {
            return content;
        }

        public ExtDTO getExt() {
            return ext;
        }

        public String getRecord_id() {
            return record_id;
        }

        public int getVisit_type() {
            return visit_type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExt(ExtDTO ext) {
            this.ext = ext;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public void setVisit_type(int visit_type) {
            this.visit_type = visit_type;
        }

        /**
         * This ExtDTO holds only icon and is a separate type from VisitRecordsDTO.ExtDTO, even
         * though both share the same simple name.
         */
        public static class ExtDTO {

            private String icon;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }

    public static class VisitRecordsDTO {

        private String content;
        private ExtDTO ext;
        private String record_id;
        /**
         * Same as in SearchRecordsDTO: an int that reads 0 when no value is set.
         */
        private int visit_type;

        public String getContent() {
            return content;
        }

        public ExtDTO getExt() {
            return ext;
        }

        public String getRecord_id() {
            return record_id;
        }

        public int getVisit_type() {
            return visit_type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExt(ExtDTO ext) {
            this.ext = ext;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public void setVisit_type(int visit_type) {
            this.visit_type = visit_type;
        }

        /**
         * This ExtDTO adds page_type, id and display_name to icon. Inside VisitRecordsDTO, the
         * bare name ExtDTO resolves to this class; code outside it must qualify the name.
         */
        public static class ExtDTO {

            private String page_type;
            private String id;
            private String display_name;
            private String icon;

            public String getDisplay_name() {
                return display_name;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getPage_type() {
                return page_type;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPage_type(String page_type) {
                this.page_type = page_type;
            }
        }
    }
}
