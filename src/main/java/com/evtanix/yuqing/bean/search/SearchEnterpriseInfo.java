/*
 * Holds one page of company search results: a list of company entries plus a total, a more-pages
 * flag and two public fields without accessors. Each entry carries identity, location, contact,
 * industry, capital and listing details, with nested types for stock listings, highlighted matches
 * and risk counts. Accessors only store and return their fields, keeping lists by reference; the
 * one exception is getTotal, which turns a missing total into 0. The wrapper types on total,
 * next_page and tech_corp let an absent value stay null, whereas the primitive fields fall back to
 * 0 or false.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchEnterpriseInfo implements Serializable {
    private List<ListDTO> list;
    /**
     * Boxed Integer so an absent total can be held as null; getTotal hides that by reporting 0.
     */
    private Integer total;
    /**
     * Boxed, so it can be null. getNext_page returns that null unchanged, and unboxing it into a
     * boolean throws NullPointerException.
     */
    private Boolean next_page;
    /**
     * Public with no accessor, so code reads and writes these fields directly. When unset,
     * next_quota is 0 and permission_key is null.
     */
    public int next_quota;
    public String permission_key;

    public List<ListDTO> getList() {
        return list;
    }

    public Boolean getNext_page() {
        return next_page;
    }

    /**
     * 公司数量
     */
    public Integer getTotal() {
        // Substitutes 0 for a null total so callers always get a usable number. After
        // setTotal(null) this returns 0, and after setTotal(12) it returns 12. Because 0 comes
        // back both for an empty result and for an absent total, callers cannot tell the two apart
        // from here.
        return this.total == null ? 0 : this.total;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setNext_page(Boolean next_page) {
        this.next_page = next_page;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One stock listing of a company; a ListDTO may hold several in stock_info. prior is a plain
     * int, so it is 0 when unset, and nothing here orders listings by it.
     */
    public static class StockInfoDTO {
        private String stock_code;
        private String stock_name;
        private int prior;
        private String market;

        public String getMarket() {
            return market;
        }

        public int getPrior() {
            return prior;
        }

        public String getStock_code() {
            return stock_code;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setPrior(int prior) {
            this.prior = prior;
        }

        public void setStock_code(String stock_code) {
            this.stock_code = stock_code;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }
    }

    /**
     * One company entry. Text fields are strings passed through as given, and the lists stay null
     * rather than empty until set. establish_time is a primitive long, so it reads as 0 when
     * unset.
     */
    public static class ListDTO {
        private String org_id;
        private String type;
        private String logo;
        private String name;
        /**
         * The name highlight has its own type, separate from the highlights list below, and the
         * two types differ in how sort is typed.
         */
        private NameHighlightsDTO name_highlights;
        private String legal_person;
        private String legal_person_desc;
        private String representative_id;
        private String province;
        private String city;
        private String address;
        private String state;
        private String corp_nature_type;
        /**
         * standard_establishment and phone_num are lists of strings, so several values can be
         * held. Each list is null rather than empty until set.
         */
        private List<String> standard_establishment;
        private List<String> phone_num;
        private List<String> email;
        private String before_used_name;
        /**
         * total_assets, like capital further down, is a string rather than a number. Any units or
         * formatting arrive unparsed, so comparing or sorting these numerically needs a conversion
         * first.
         */
        private String total_assets;
        private List<String> former_name;
        private String invest_agency;
        private String financing_round;
        private String big_industry;
        private String small_industry;
        private String third_industry;
        private String capital;
        /**
         * listed_state is a plain list of strings while stock_info holds structured listings.
         * Nothing here keeps the two in step.
         */
        private List<String> listed_state;
        private List<StockInfoDTO> stock_info;
        /**
         * Boxed Boolean, so a missing value stays null rather than false. getTech_corp returns it
         * as is, and unboxing a null throws NullPointerException.
         */
        private Boolean tech_corp;
        private String issue_bond_tag;
        private List<String> industry_chain_product;
        private List<String> science_and_technology_new;
        private long establish_time;
        /**
         * Integer codes whose meaning is not defined in this class. A company can carry several
         * codes, or the list can be null.
         */
        private List<Integer> top500_type;
        private List<HighlightsDTO> highlights;
        /**
         * Typed Object, so what it holds depends on what was assigned, and callers must check its
         * runtime type before casting.
         */
        private Object followed;
        /**
         * One entry per risk type, each with its own count. The list is null rather than empty
         * until set.
         */
        private List<RiskStatsDTO> risk_stats;
        /**
         * Coordinates are kept as a list of doubles with no fixed length enforced, so reading by
         * index must check the size first.
         */
        private List<Double> coordinates;
        private List<String> finance_org_tags;

        public String getAddress() {
            return address;
        }

        public String getBefore_used_name() {
            return before_used_name;
        }

        public String getBig_industry() {
            return big_industry;
        }

        public String getCapital() {
            return capital;
        }

        public String getCity() {
            return city;
        }

        public List<Double> getCoordinates() {
            return coordinates;
        }

        public String getCorp_nature_type() {
            return corp_nature_type;
        }

        public long getEstablish_time() {
            return establish_time;
        }

        public List<String> getFinance_org_tags() {
            return finance_org_tags;
        }

        public String getFinancing_round() {
            return financing_round;
        }

        public Object getFollowed() {
            return followed;
        }

        public List<HighlightsDTO> getHighlights() {
            return highlights;
        }

        public List<String> getIndustry_chain_product() {
            return industry_chain_product;
        }

        public String getInvest_agency() {
            return invest_agency;
        }

        public String getIssue_bond_tag() {
            return issue_bond_tag;
        }

        public String getLegal_person() {
            return legal_person;
        }

        public String getLegal_person_desc() {
            return legal_person_desc;
        }

        public List<String> getListed_state() {
            return listed_state;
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

        public List<String> getPhone_num() {
            return phone_num;
        }

        public String getProvince() {
            return province;
        }

        public String getRepresentative_id() {
            return representative_id;
        }

        public List<RiskStatsDTO> getRisk_stats() {
            return risk_stats;
        }

        public List<String> getScience_and_technology_new() {
            return science_and_technology_new;
        }

        public String getSmall_industry() {
            return small_industry;
        }

        public List<String> getStandard_establishment() {
            return standard_establishment;
        }

        public String getState() {
            return state;
        }

        public List<StockInfoDTO> getStock_info() {
            return stock_info;
        }

        public Boolean getTech_corp() {
            return tech_corp;
        }

        public String getThird_industry() {
            return third_industry;
        }

        public List<Integer> getTop500_type() {
            return top500_type;
        }

        public String getTotal_assets() {
            return total_assets;
        }

        public String getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBefore_used_name(String before_used_name) {
            this.before_used_name = before_used_name;
        }

        public void setBig_industry(String big_industry) {
            this.big_industry = big_industry;
        }

        public void setCapital(String capital) {
            this.capital = capital;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCoordinates(List<Double> coordinates) {
            this.coordinates = coordinates;
        }

        public void setCorp_nature_type(String corp_nature_type) {
            this.corp_nature_type = corp_nature_type;
        }

        public void setEstablish_time(long establish_time) {
            this.establish_time = establish_time;
        }

        public void setFinance_org_tags(List<String> finance_org_tags) {
            this.finance_org_tags = finance_org_tags;
        }

        public void setFinancing_round(String financing_round) {
            this.financing_round = financing_round;
        }

        public void setFollowed(Object followed) {
            this.followed = followed;
        }

        public void setHighlights(List<HighlightsDTO> highlights) {
            this.highlights = highlights;
        }

        public void setIndustry_chain_product(List<String> industry_chain_product) {
            this.industry_chain_product = industry_chain_product;
        }

        public void setInvest_agency(String invest_agency) {
            this.invest_agency = invest_agency;
        }

        public void setIssue_bond_tag(String issue_bond_tag) {
            this.issue_bond_tag = issue_bond_tag;
        }

        public void setLegal_person(String legal_person) {
            this.legal_person = legal_person;
        }

        public void setLegal_person_desc(String legal_person_desc) {
            this.legal_person_desc = legal_person_desc;
        }

        public void setListed_state(List<String> listed_state) {
            this.listed_state = listed_state;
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

        public void setPhone_num(List<String> phone_num) {
            this.phone_num = phone_num;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRepresentative_id(String representative_id) {
            this.representative_id = representative_id;
        }

        public void setRisk_stats(List<RiskStatsDTO> risk_stats) {
            this.risk_stats = risk_stats;
        }

        public void setScience_and_technology_new(List<String> science_and_technology_new) {
            this.science_and_technology_new = science_and_technology_new;
        }

        public void setSmall_industry(String small_industry) {
            this.small_industry = small_industry;
        }

        public void setStandard_establishment(List<String> standard_establishment) {
            this.standard_establishment = standard_establishment;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStock_info(List<StockInfoDTO> stock_info) {
            this.stock_info = stock_info;
        }

        public void setTech_corp(Boolean tech_corp) {
            this.tech_corp = tech_corp;
        }

        public void setThird_industry(String third_industry) {
            this.third_industry = third_industry;
        }

        public void setTop500_type(List<Integer> top500_type) {
            this.top500_type = top500_type;
        }

        public void setTotal_assets(String total_assets) {
            this.total_assets = total_assets;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One highlighted match; the four string fields are independent, with no check that they
         * agree. sort is a primitive int that defaults to 0, so entries that never had it set
         * compare equal, and nothing here orders the list by it.
         */
        public static class HighlightsDTO {
            private String field;
            private String highlight;
            private String field_label;
            private String original;
            private int sort;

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

            public int getSort() {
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

            public void setSort(int sort) {
                this.sort = sort;
            }
        }

        /**
         * Has the same string fields as HighlightsDTO, but sort is an Object here, so it can be
         * null or of any type. It cannot be compared numerically without a check and conversion,
         * so the two classes are not interchangeable.
         */
        public static class NameHighlightsDTO {
            private String field;
            private String highlight;
            private String field_label;
            private String original;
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

        /**
         * One risk category of a company: risk_type and content are strings, count is a primitive
         * int that reads 0 when unset, and scheme_url is a string kept as given without parsing.
         */
        public static class RiskStatsDTO {
            private String risk_type;
            private int count;
            private String content;
            private String scheme_url;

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
    }
}
