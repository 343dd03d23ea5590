/*
 * Holds a result list alongside four separate counts: an overall total and per-kind totals for
 * groups, investment organisations and products. Each list entry carries company, product and
 * group fields side by side, plus an int type, and which fields are filled for a given type is not
 * decided here. Accessors only store and return their fields, keeping the list by reference.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchGroupInfo implements Serializable {
    /**
     * The four totals are primitive ints stored independently, and none is computed from the
     * others or from the list. So total need not equal their sum or the list size, and an unset
     * total reads as 0.
     */
    private int group_total;
    private int invest_org_total;
    private List<ListDTO> list;
    private int product_total;
    private int total;

    public int getGroup_total() {
        return group_total;
    }

    public int getInvest_org_total() {
        return invest_org_total;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public int getProduct_total() {
        return product_total;
    }

    public int getTotal() {
        return total;
    }

    public void setGroup_total(int group_total) {
        this.group_total = group_total;
    }

    public void setInvest_org_total(int invest_org_total) {
        this.invest_org_total = invest_org_total;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setProduct_total(int product_total) {
        this.product_total = product_total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListDTO implements Serializable {
        private String company_id;
        private String company_logo;
        private String company_name;
        /**
         * These counts are typed Object, not int, so each may be null, a number or a string
         * depending on what was assigned. Displaying or adding them needs a runtime type check
         * first.
         */
        private Object competitor_count;
        private Object core_count;
        /**
         * A plain string with no structure imposed here, so any parsing of its contents is left to
         * the caller.
         */
        private String data;
        private String financing_round;
        private Object fund_count;
        private String group_name;
        private Object invest_count;
        private Object member_count;
        private String product_industry;
        private String product_logo;
        private String product_name;
        /**
         * Typed Object, unlike the neighbouring string fields, so the form of the start date
         * depends on what was assigned.
         */
        private Object product_start_date;
        /**
         * Primitive int, so an entry with no type set reads as 0. The codes have no meaning
         * defined in this class.
         */
        private int type;

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public String getCompany_name() {
            return company_name;
        }

        public Object getCompetitor_count() {
            return competitor_count;
        }

        public Object getCore_count() {
            return core_count;
        }

        public String getData() {
            return data;
        }

        public String getFinancing_round() {
            return financing_round;
        }

        public Object getFund_count() {
            return fund_count;
        }

        public String getGroup_name() {
            return group_name;
        }

        public Object getInvest_count() {
            return invest_count;
        }

        public Object getMember_count() {
            return member_count;
        }

        public String getProduct_industry() {
            return product_industry;
        }

        public String getProduct_logo() {
            return product_logo;
        }

        public String getProduct_name() {
            return product_name;
        }

        public Object getProduct_start_date() {
            return product_start_date;
        }

        public int getType() {
            return type;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setCompetitor_count(Object competitor_count) {
            this.competitor_count = competitor_count;
        }

        public void setCore_count(Object core_count) {
            this.core_count = core_count;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setFinancing_round(String financing_round) {
            this.financing_round = financing_round;
        }

        public void setFund_count(Object fund_count) {
            this.fund_count = fund_count;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setInvest_count(Object invest_count) {
            this.invest_count = invest_count;
        }

        public void setMember_count(Object member_count) {
            this.member_count = member_count;
        }

        public void setProduct_industry(String product_industry) {
            this.product_industry = product_industry;
        }

        public void setProduct_logo(String product_logo) {
            this.product_logo = product_logo;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_start_date(Object product_start_date) {
            this.product_start_date = product_start_date;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
