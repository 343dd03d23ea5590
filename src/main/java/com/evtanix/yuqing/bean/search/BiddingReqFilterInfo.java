/*
 * Serializable bidding-search filter holding city and province codes, an announcement type list
 * and a free-form map of extra values.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招投标 请求 params filter
 */
public class BiddingReqFilterInfo implements Serializable {
    private String city_code;
    private String province_code;

    private List<String> announcement_type;
    /**
     * Starts empty, but setMap may replace it with null; for Java serialization, every value
     * stored here must itself be serializable.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Creates and stores an empty list on the first call, so it never returns null and additions
     * to the returned list stay in this object.
     */
    public List<String> getAnnouncement_type() {
        if (announcement_type == null) {
            announcement_type = new ArrayList<>();
        }
        return announcement_type;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

}
