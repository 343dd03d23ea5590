/*
 * A risk section with a link, a list of risk entries and an int size; each entry has a name,
 * detail text, total count and link.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class RiskAllInfo {

    public String scheme_url;

    public List<RiskInfo> list;

    /**
     * A separate field, not computed from list, so nothing here keeps it equal to list.size().
     */
    public int size;

    @Override
    public String toString() {
        return "RiskAllInfo{" +
                " scheme_url='" + scheme_url + '\'' +
                ", list=" + list +
                ", size=" + size +
                '}';
    }

    public static class RiskInfo {
        public String name;
        public String detail;
        public int total;
        public String scheme_url;

        @Override
        public String toString() {
            return "RiskInfo{" +
                    "name='" + name + '\'' +
                    ", detail='" + detail + '\'' +
                    ", total=" + total +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }
}
