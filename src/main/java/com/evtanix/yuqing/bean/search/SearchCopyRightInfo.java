package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchCopyRightInfo implements Serializable {
    /**
     * Null until set rather than an empty list, so callers must check for null before iterating.
     */
    private List<ItemsDTO> items;
    private OtherAggDTO other_agg;
    /**
     * Primitive, so an unset total reads as 0 and cannot be told apart from a real zero count.
     */
    private int total;
    private boolean next_page;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public OtherAggDTO getOther_agg() {
        return other_agg;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Named with a get prefix rather than is. It returns false when never set, which looks the
     * same as a page reported as the last one.
     */
    public boolean getNext_page() {
        return next_page;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public void setOther_agg(OtherAggDTO other_agg) {
        this.other_agg = other_agg;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }

    /**
     * Public with no accessor, unlike the fields above, so code reaching these uses direct field
     * access. When unset, next_quota is 0 and permission_key is null.
     */
    public int next_quota;
    public String permission_key;

    /**
     * One search hit: source carries the record itself and matched_fields carries the highlight.
     * Either may be null independently of the other.
     */
    public static class ItemsDTO {
        private SourceDTO source;
        private MatchedFieldsDTO matched_fields;

        public SourceDTO getSource() {
            return source;
        }

        public MatchedFieldsDTO getMatched_fields() {
            return matched_fields;
        }

        public void setSource(SourceDTO source) {
            this.source = source;
        }

        public void setMatched_fields(MatchedFieldsDTO matched_fields) {
            this.matched_fields = matched_fields;
        }

        public static class SourceDTO {
            private String category;
            /**
             * Typed Object, so whatever is assigned is kept as is, whether a string, a number or a
             * nested structure. Callers must check its runtime type before casting.
             */
            private Object key;
            private String name;
            private String type;
            private String org_id;
            /**
             * publish_time is a long while publish_time_year is a separate string. Nothing here
             * keeps them consistent, so setting one does not update the other; index_time is
             * likewise independent.
             */
            private long publish_time;
            private String publish_time_year;
            private String registration_approval_date;
            private String record_date;
            private String ctgry_name;
            private String image;
            private String register_num;
            /**
             * An int rather than a boolean, so any integer can be stored; when unset it reads as
             * 0.
             */
            private int is_org;
            /**
             * company_name is an untyped Object while company_name_kw is a list of strings.
             * Nothing links the two, so code that shows the name has to handle both shapes itself.
             */
            private Object company_name;
            private long index_time;
            private List<String> company_name_kw;

            public String getCategory() {
                return category;
            }

            public Object getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getOrg_id() {
                return org_id;
            }

            public long getPublish_time() {
                return publish_time;
            }

            public String getPublish_time_year() {
                return publish_time_year;
            }

            public String getRegistration_approval_date() {
                return registration_approval_date;
            }

            public String getRecord_date() {
                return record_date;
            }

            public String getCtgry_name() {
                return ctgry_name;
            }

            public String getImage() {
                return image;
            }

            public String getRegister_num() {
                return register_num;
            }

            public int getIs_org() {
                return is_org;
            }

            public Object getCompany_name() {
                return company_name;
            }

            public long getIndex_time() {
                return index_time;
            }

            public List<String> getCompany_name_kw() {
                return company_name_kw;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setKey(Object key) {
                this.key = key;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setOrg_id(String org_id) {
                this.org_id = org_id;
            }

            public void setPublish_time(long publish_time) {
                this.publish_time = publish_time;
            }

            public void setPublish_time_year(String publish_time_year) {
                this.publish_time_year = publish_time_year;
            }

            public void setRegistration_approval_date(String registration_approval_date) {
                this.registration_approval_date = registration_approval_date;
            }

            public void setRecord_date(String record_date) {
                this.record_date = record_date;
            }

            public void setCtgry_name(String ctgry_name) {
                this.ctgry_name = ctgry_name;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setRegister_num(String register_num) {
                this.register_num = register_num;
            }

            public void setIs_org(int is_org) {
                this.is_org = is_org;
            }

            public void setCompany_name(Object company_name) {
                this.company_name = company_name;
            }

            public void setIndex_time(long index_time) {
                this.index_time = index_time;
            }

            public void setCompany_name_kw(List<String> company_name_kw) {
                this.company_name_kw = company_name_kw;
            }
        }

        /**
         * Only the name field has a slot here, so highlight text for any other field has nowhere
         * to go. Reaching the text takes getName and then getHighlight, and each step can yield
         * null.
         */
        public static class MatchedFieldsDTO {
            private NameDTO name;

            public NameDTO getName() {
                return name;
            }

            public void setName(NameDTO name) {
                this.name = name;
            }

            public static class NameDTO {
                private String highlight;

                public String getHighlight() {
                    return highlight;
                }

                public void setHighlight(String highlight) {
                    this.highlight = highlight;
                }
            }
        }
    }

    /**
     * Breakdown of the result set by year: each bucket pairs a key string with a doc_count. The
     * two integer counters beside the bucket list are kept as delivered, with no check against the
     * buckets or the outer total.
     */
    public static class OtherAggDTO {
        private PublishTimeYearDTO publish_time_year;

        public PublishTimeYearDTO getPublish_time_year() {
            return publish_time_year;
        }

        public void setPublish_time_year(PublishTimeYearDTO publish_time_year) {
            this.publish_time_year = publish_time_year;
        }

        public static class PublishTimeYearDTO {
            private List<TimeDTO> buckets;
            private int doc_count_error_upper_bound;
            private int sum_other_doc_count;

            public List<TimeDTO> getBuckets() {
                return buckets;
            }

            public int getDoc_count_error_upper_bound() {
                return doc_count_error_upper_bound;
            }

            public int getSum_other_doc_count() {
                return sum_other_doc_count;
            }

            public void setBuckets(List<TimeDTO> buckets) {
                this.buckets = buckets;
            }

            public void setDoc_count_error_upper_bound(int doc_count_error_upper_bound) {
                this.doc_count_error_upper_bound = doc_count_error_upper_bound;
            }

            public void setSum_other_doc_count(int sum_other_doc_count) {
                this.sum_other_doc_count = sum_other_doc_count;
            }

            /**
             * This key is a String, while SourceDTO.key is an Object, and the two are unrelated
             * despite sharing a name. An unset doc_count reads as 0.
             */
            public static class TimeDTO {
                private String key;
                private int doc_count;

                public String getKey() {
                    return key;
                }

                public int getDoc_count() {
                    return doc_count;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setDoc_count(int doc_count) {
                    this.doc_count = doc_count;
                }
            }
        }
    }
}
