/*
 * Holds one page of organisation search results: a list of ItemsDTO entries plus two counters,
 * showTotal and total. Both classes are plain mutable holders. Fields start at Java defaults,
 * getters return them as stored, and setters overwrite them with no checks, conversion or copying.
 * ItemsDTO adds one field, isAdd, that starts false and can be set for each entry through setAdd,
 * separately from the other fields.
 */
package com.evtanix.yuqing.bean.attention;

import java.util.List;

public class AddGroupMemberData {
    /**
     * Null until setItems is called, so a caller iterating getItems() must handle null first.
     */
    private List<ItemsDTO> items;
    /**
     * Both counters are primitive int, so they read 0, never null, when nothing was set. They are
     * independent, and nothing here keeps showTotal at or below total.
     */
    private int showTotal;
    private int total;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public int getShowTotal() {
        return showTotal;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getItems() and the reverse.
     */
    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public void setShowTotal(int showTotal) {
        this.showTotal = showTotal;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One result entry. Every field except isAdd is a String, List or Object and stays null until
     * its setter runs. e_mail, followed and phone_num are typed Object, so a caller must check the
     * runtime type before casting.
     */
    public static class ItemsDTO {

        private String address;
        private String capital;
        private String city;
        /**
         * Stored by reference like the other lists here. Nothing fixes its length or order, and a
         * List<Double> may hold null elements, which throw NullPointerException if unboxed to
         * double.
         */
        private List<Double> coordinates;
        private Object e_mail;
        private String establish_time;
        private Object followed;
        private String former_name;
        private String highlight;
        private List<String> host;
        private String legal_person;
        private List<String> listed_state;
        private String logo;
        private String name;
        private String org_id;
        private String org_type;
        private String otherHighlight;
        private Object phone_num;
        private String province;
        private String range;
        private String register_num;
        private String representative_id;
        private String scope;
        private String single_city;
        private String small_industry;
        private String state;
        private String thscode;
        /**
         * Held as a String, so any arithmetic needs the caller to parse it, and a non-numeric
         * value fails only at that point.
         */
        private String total_assets;
        private String type;
        private String unified_social_credit_code;
        /**
         * The only field with an explicit initializer and the only primitive. Every new entry
         * starts with false, and the flag can never read null.
         */
        private boolean isAdd = false;

        public String getAddress() {
            return address;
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

        public Object getE_mail() {
            return e_mail;
        }

        public String getEstablish_time() {
            return establish_time;
        }

        public Object getFollowed() {
            return followed;
        }

        public String getFormer_name() {
            return former_name;
        }

        public String getHighlight() {
            return highlight;
        }

        public List<String> getHost() {
            return host;
        }

        public String getLegal_person() {
            return legal_person;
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

        public String getOrg_id() {
            return org_id;
        }

        public String getOrg_type() {
            return org_type;
        }

        public String getOtherHighlight() {
            return otherHighlight;
        }

        public Object getPhone_num() {
            return phone_num;
        }

        public String getProvince() {
            return province;
        }

        public String getRange() {
            return range;
        }

        public String getRegister_num() {
            return register_num;
        }

        public String getRepresentative_id() {
            return representative_id;
        }

        public String getScope() {
            return scope;
        }

        public String getSingle_city() {
            return single_city;
        }

        public String getSmall_industry() {
            return small_industry;
        }

        public String getState() {
            return state;
        }

        public String getThscode() {
            return thscode;
        }

        public String getTotal_assets() {
            return total_assets;
        }

        public String getType() {
            return type;
        }

        public String getUnified_social_credit_code() {
            return unified_social_credit_code;
        }

        /**
         * Follows the boolean bean pattern, so under standard JavaBeans introspection the property
         * is "add", exposed through isAdd() and setAdd(), not "isAdd".
         */
        public boolean isAdd() {
            return isAdd;
        }

        /**
         * Overwrites the flag in place. An entry stays marked until setAdd(false) is called on it.
         */
        public void setAdd(boolean add) {
            isAdd = add;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public void setE_mail(Object e_mail) {
            this.e_mail = e_mail;
        }

        public void setEstablish_time(String establish_time) {
            this.establish_time = establish_time;
        }

        public void setFollowed(Object followed) {
            this.followed = followed;
        }

        public void setFormer_name(String former_name) {
            this.former_name = former_name;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        /**
         * Stores the list reference as given; later edits to the caller's list are visible through
         * getHost().
         */
        public void setHost(List<String> host) {
            this.host = host;
        }

        public void setLegal_person(String legal_person) {
            this.legal_person = legal_person;
        }

        /**
         * Same by-reference storage as host and coordinates, with no copy and no null check.
         */
        public void setListed_state(List<String> listed_state) {
            this.listed_state = listed_state;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public void setOrg_type(String org_type) {
            this.org_type = org_type;
        }

        public void setOtherHighlight(String otherHighlight) {
            this.otherHighlight = otherHighlight;
        }

        public void setPhone_num(Object phone_num) {
            this.phone_num = phone_num;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public void setRegister_num(String register_num) {
            this.register_num = register_num;
        }

        public void setRepresentative_id(String representative_id) {
            this.representative_id = representative_id;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setSingle_city(String single_city) {
            this.single_city = single_city;
        }

        public void setSmall_industry(String small_industry) {
            this.small_industry = small_industry;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setThscode(String thscode) {
            this.thscode = thscode;
        }

        public void setTotal_assets(String total_assets) {
            this.total_assets = total_assets;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Like every setter in ItemsDTO, this accepts null or any string without checking its
         * format.
         */
        public void setUnified_social_credit_code(String unified_social_credit_code) {
            this.unified_social_credit_code = unified_social_credit_code;
        }
    }
}
