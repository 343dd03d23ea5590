/*
 * Describes one group with its members: group-level fields sit on GroupMemberData, and each member
 * is a CodesDTO in the codes list. The group fields share their names with those of
 * CombinationList.AppDTO, but here count is typed Object and seq is Integer. So seq reads null,
 * rather than -1, until set, and there is no edited flag at group level. Each CodesDTO carries its
 * own seq, type_ascription and an isEdited flag that starts false. Every accessor stores or
 * returns values unchanged, with no checks or copies.
 */
package com.evtanix.yuqing.bean.attention;

import java.util.List;

public class GroupMemberData {
    private Object children;
    /**
     * Member list that is null until setCodes runs, so getCodes() must be null-checked before
     * iterating.
     */
    private List<CodesDTO> codes;
    /**
     * Typed Object here, so reading it as a number needs an instanceof check and a cast by the
     * caller.
     */
    private Object count;
    private Integer create_type;
    private Object created_at;
    /**
     * The only primitive field on the group, so an unset is_alarm reads 0 rather than null.
     */
    private int is_alarm;
    private Object issync;
    private Object organization_seq;
    private Integer p_seq;
    /**
     * Integer, so a missing seq reads null, and unboxing getSeq() into an int without a check
     * throws NullPointerException.
     */
    private Integer seq;
    private Integer type_ascription;
    private Integer type_level;
    private String type_name;
    private Object updated_at;
    private Integer user_id;

    public Object getChildren() {
        return children;
    }

    public List<CodesDTO> getCodes() {
        return codes;
    }

    public Object getCount() {
        return count;
    }

    public Integer getCreate_type() {
        return create_type;
    }

    public Object getCreated_at() {
        return created_at;
    }

    public int getIs_alarm() {
        return is_alarm;
    }

    public Object getIssync() {
        return issync;
    }

    public Object getOrganization_seq() {
        return organization_seq;
    }

    public Integer getP_seq() {
        return p_seq;
    }

    public Integer getSeq() {
        return seq;
    }

    public Integer getType_ascription() {
        return type_ascription;
    }

    public Integer getType_level() {
        return type_level;
    }

    public String getType_name() {
        return type_name;
    }

    public Object getUpdated_at() {
        return updated_at;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setChildren(Object children) {
        this.children = children;
    }

    /**
     * Stores the caller's list, not a copy, so a later add or remove on that list changes this
     * group's members too.
     */
    public void setCodes(List<CodesDTO> codes) {
        this.codes = codes;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public void setCreate_type(Integer create_type) {
        this.create_type = create_type;
    }

    public void setCreated_at(Object created_at) {
        this.created_at = created_at;
    }

    public void setIs_alarm(int is_alarm) {
        this.is_alarm = is_alarm;
    }

    public void setIssync(Object issync) {
        this.issync = issync;
    }

    public void setOrganization_seq(Object organization_seq) {
        this.organization_seq = organization_seq;
    }

    public void setP_seq(Integer p_seq) {
        this.p_seq = p_seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setType_ascription(Integer type_ascription) {
        this.type_ascription = type_ascription;
    }

    public void setType_level(Integer type_level) {
        this.type_level = type_level;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUpdated_at(Object updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    /**
     * One member of the group. created_at, sec_cost, sec_market, sec_market_value, sec_num and
     * updated_at are typed Object with no fixed runtime type. The String and Integer fields read
     * null until set.
     */
    public static class CodesDTO {
        /**
         * Integer that reads null when unset. Nothing here checks it against the enclosing group's
         * seq.
         */
        private Integer category_seq;
        private Object created_at;
        private String full_name;
        private String name;
        private String orgid;
        /**
         * The only primitive field in CodesDTO, so it starts false on each member and never reads
         * null. It is exposed as the bean property "edited" through isEdited() and setEdited().
         */
        private boolean isEdited;
        private String sec_code;
        private Object sec_cost;
        private Object sec_market;
        private Object sec_market_value;
        private String sec_name;
        private Object sec_num;
        private String sec_type;
        /**
         * The member's own seq, separate from the group's seq field, with no link kept between the
         * two.
         */
        private Integer seq;
        private String thscode;
        private Integer type_ascription;
        private Object updated_at;

        public Integer getCategory_seq() {
            return category_seq;
        }

        public Object getCreated_at() {
            return created_at;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getName() {
            return name;
        }

        public String getOrgid() {
            return orgid;
        }

        public String getSec_code() {
            return sec_code;
        }

        public Object getSec_cost() {
            return sec_cost;
        }

        public Object getSec_market() {
            return sec_market;
        }

        public Object getSec_market_value() {
            return sec_market_value;
        }

        public String getSec_name() {
            return sec_name;
        }

        public Object getSec_num() {
            return sec_num;
        }

        public String getSec_type() {
            return sec_type;
        }

        public Integer getSeq() {
            return seq;
        }

        public String getThscode() {
            return thscode;
        }

        public Integer getType_ascription() {
            return type_ascription;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public boolean isEdited() {
            return isEdited;
        }

        public void setCategory_seq(Integer category_seq) {
            this.category_seq = category_seq;
        }

        public void setCreated_at(Object created_at) {
            this.created_at = created_at;
        }

        /**
         * Changes only this member's flag; the group itself has no edited flag to update.
         */
        public void setEdited(boolean edited) {
            isEdited = edited;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrgid(String orgid) {
            this.orgid = orgid;
        }

        public void setSec_code(String sec_code) {
            this.sec_code = sec_code;
        }

        public void setSec_cost(Object sec_cost) {
            this.sec_cost = sec_cost;
        }

        public void setSec_market(Object sec_market) {
            this.sec_market = sec_market;
        }

        public void setSec_market_value(Object sec_market_value) {
            this.sec_market_value = sec_market_value;
        }

        public void setSec_name(String sec_name) {
            this.sec_name = sec_name;
        }

        public void setSec_num(Object sec_num) {
            this.sec_num = sec_num;
        }

        public void setSec_type(String sec_type) {
            this.sec_type = sec_type;
        }

        public void setSeq(Integer seq) {
            this.seq = seq;
        }

        public void setThscode(String thscode) {
            this.thscode = thscode;
        }

        public void setType_ascription(Integer type_ascription) {
            this.type_ascription = type_ascription;
        }

        /**
         * Like the other CodesDTO setters, this accepts null or any object with no check.
         */
        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }
    }
}
