/*
 * Wraps a list of AppDTO entries in two layers: CombinationList holds one CombinationListDTO,
 * which holds the list under the name app. Reaching the entries takes
 * getCombinationList().getApp(), and either step returns null until its setter has run. AppDTO is
 * a plain mutable record whose seq starts at -1 instead of 0 and which carries an isEdited flag
 * that starts false. All other fields start at Java defaults, and every accessor stores or returns
 * values unchanged.
 */
package com.evtanix.yuqing.bean.attention;

import java.util.List;

public class CombinationList {

    /**
     * Null on a new instance, so getCombinationList().getApp() throws NullPointerException unless
     * setCombinationList ran first.
     */
    private CombinationListDTO combinationList;

    public CombinationListDTO getCombinationList() {
        return combinationList;
    }

    public void setCombinationList(CombinationListDTO combinationList) {
        this.combinationList = combinationList;
    }

    public static class CombinationListDTO {
        /**
         * setApp does not copy the list, so edits to the caller's list are visible here and the
         * reverse.
         */
        private List<AppDTO> app;

        public List<AppDTO> getApp() {
            return app;
        }

        public void setApp(List<AppDTO> app) {
            this.app = app;
        }

        public static class AppDTO {

            /**
             * children, codes, created_at, issync, organization_seq and updated_at are all typed
             * Object. Their contents have no fixed type here, so callers must check before
             * casting.
             */
            private Object children;
            private Object codes;
            private Integer count;
            private Integer create_type;
            private Object created_at;
            /**
             * Primitive flag that starts false. Under bean naming it is the property "edited",
             * reached through isEdited() and setEdited(), not "isEdited".
             */
            private boolean isEdited;
            /**
             * is_alarm is a primitive int, so an unset value reads 0. By contrast, count, p_seq,
             * type_level and user_id are Integer and read null.
             */
            private int is_alarm;
            private Object issync;
            private Object organization_seq;
            private Integer p_seq;
            /**
             * Explicit start value: calling getSeq() on an entry whose setSeq was never called
             * returns -1, not 0. A seq of 0 can therefore be told apart from an unset one, as long
             * as -1 is never stored as a real value.
             */
            private int seq = -1;
            private Integer type_ascription;
            private Integer type_level;
            private String type_name;
            private Object updated_at;
            private Integer user_id;

            public Object getChildren() {
                return children;
            }

            public Object getCodes() {
                return codes;
            }

            public Integer getCount() {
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

            /**
             * Returns a primitive int, unlike GroupMemberData.getSeq(), which returns Integer and
             * can be null.
             */
            public int getSeq() {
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

            public boolean isEdited() {
                return isEdited;
            }

            public void setChildren(Object children) {
                this.children = children;
            }

            public void setCodes(Object codes) {
                this.codes = codes;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

            public void setCreate_type(Integer create_type) {
                this.create_type = create_type;
            }

            public void setCreated_at(Object created_at) {
                this.created_at = created_at;
            }

            /**
             * Only changes this entry's flag; no other entry or list is touched.
             */
            public void setEdited(boolean edited) {
                isEdited = edited;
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

            public void setSeq(int seq) {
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
        }
    }
}
