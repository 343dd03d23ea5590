/*
 * Holds a nested result: SearchBossInfo carries a total, a next_page flag and a list of ListDTO
 * entries. Each entry's PartnersDTO repeats the same total/next_page/list shape for its own
 * ListBossDTO records. Every nested type implements Serializable, so the whole tree can go through
 * Java serialization as long as the list objects and their elements are serializable too. There is
 * no logic beyond plain getters and setters, so callers must handle nulls and defaults themselves.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchBossInfo implements Serializable {


    /**
     * Boxed Boolean, so it is null when never set, while the int total defaults to 0; unboxing it
     * in a plain if throws NullPointerException unless it is checked for null first.
     */
    private Boolean next_page;
    /**
     * next_quota and permission_key are public and have no getters or setters, so they are read
     * and written directly as fields; next_quota starts at 0.
     */
    public int next_quota;
    public String permission_key;
    private int total;
    /**
     * Null until setList is called; getList returns the stored reference itself, so changes made
     * through it change this object.
     */
    private List<ListDTO> list;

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
     * One entry of the outer list; company_total_num defaults to 0, and partners and
     * person_relevances are null until set.
     */
    public static class ListDTO implements Serializable {

        private int company_total_num;
        private String data;
        private String ifind_psnl_id;
        /**
         * Paged sub-result with its own total and next_page, stored separately from the outer
         * SearchBossInfo counts.
         */
        private PartnersDTO partners;
        private String psnl_image;
        private String psnl_name;
        /**
         * PersonRelevancesDTO comes from the same package; Java serialization of a ListDTO
         * succeeds only if that list and its elements are serializable.
         */
        private List<PersonRelevancesDTO> person_relevances;

        public int getCompany_total_num() {
            return company_total_num;
        }

        public String getData() {
            return data;
        }

        public String getIfind_psnl_id() {
            return ifind_psnl_id;
        }

        public PartnersDTO getPartners() {
            return partners;
        }

        public List<PersonRelevancesDTO> getPerson_relevances() {
            return person_relevances;
        }

        public String getPsnl_image() {
            return psnl_image;
        }

        public String getPsnl_name() {
            return psnl_name;
        }


        public void setCompany_total_num(int company_total_num) {
            this.company_total_num = company_total_num;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setIfind_psnl_id(String ifind_psnl_id) {
            this.ifind_psnl_id = ifind_psnl_id;
        }

        public void setPartners(PartnersDTO partners) {
            this.partners = partners;
        }

        public void setPerson_relevances(List<PersonRelevancesDTO> person_relevances) {
            this.person_relevances = person_relevances;
        }

        public void setPsnl_image(String psnl_image) {
            this.psnl_image = psnl_image;
        }

        public void setPsnl_name(String psnl_name) {
            this.psnl_name = psnl_name;
        }

        /**
         * Mirrors the outer page shape (next_page, total, list) and adds person_id; next_page is
         * again a nullable Boolean and total defaults to 0.
         */
        public static class PartnersDTO implements Serializable {

            private Boolean next_page;
            private String person_id;
            private int total;
            private List<ListBossDTO> list;

            public List<ListBossDTO> getList() {
                return list;
            }

            public Boolean getNext_page() {
                return next_page;
            }

            public String getPerson_id() {
                return person_id;
            }

            public int getTotal() {
                return total;
            }


            public void setList(List<ListBossDTO> list) {
                this.list = list;
            }

            public void setNext_page(Boolean next_page) {
                this.next_page = next_page;
            }

            public void setPerson_id(String person_id) {
                this.person_id = person_id;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * A single record in a PartnersDTO list; cooperation_times is a primitive int and
             * reads 0 when unset.
             */
            public static class ListBossDTO implements Serializable {

                private String enterprise_id;
                private String enterprise_name;
                private int cooperation_times;
                private String object_id;
                private String object_name;
                /**
                 * Typed as strings, while history_object_duty below is List<?>, so code that reads
                 * the history list must check or cast each element itself.
                 */
                private List<String> current_object_duty;
                private List<?> history_object_duty;
                private String object_image;

                public int getCooperation_times() {
                    return cooperation_times;
                }

                public List<String> getCurrent_object_duty() {
                    return current_object_duty;
                }

                public String getEnterprise_id() {
                    return enterprise_id;
                }

                public String getEnterprise_name() {
                    return enterprise_name;
                }

                public List<?> getHistory_object_duty() {
                    return history_object_duty;
                }

                public String getObject_id() {
                    return object_id;
                }

                public String getObject_image() {
                    return object_image;
                }

                public String getObject_name() {
                    return object_name;
                }

                public void setCooperation_times(int cooperation_times) {
                    this.cooperation_times = cooperation_times;
                }

                public void setCurrent_object_duty(List<String> current_object_duty) {
                    this.current_object_duty = current_object_duty;
                }

                public void setEnterprise_id(String enterprise_id) {
                    this.enterprise_id = enterprise_id;
                }

                public void setEnterprise_name(String enterprise_name) {
                    this.enterprise_name = enterprise_name;
                }

                public void setHistory_object_duty(List<?> history_object_duty) {
                    this.history_object_duty = history_object_duty;
                }

                public void setObject_id(String object_id) {
                    this.object_id = object_id;
                }

                public void setObject_image(String object_image) {
                    this.object_image = object_image;
                }

                public void setObject_name(String object_name) {
                    this.object_name = object_name;
                }
            }
        }

    }
}
