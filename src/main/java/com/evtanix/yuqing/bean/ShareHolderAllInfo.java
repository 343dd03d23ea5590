/*
 * Data holder for one block of shareholder entries: a title, a total count, a scheme url, a
 * has_more flag and the entries themselves. Each entry is a nested ShareHolderInfo with name,
 * label, enterprise and info key/value strings. Nothing is validated or computed, and both
 * toString methods only build text for logging.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class ShareHolderAllInfo {

    public String title;
    public int total;
    public String scheme_url;
    public boolean has_more;
    /**
     * May be null, in which case toString prints list=null; otherwise each element is printed
     * through its own toString.
     */
    public List<ShareHolderInfo> list;

    @Override
    public String toString() {
        return "ShareHolderAllInfo{" +
                "title='" + title + '\'' +
                ", total=" + total +
                ", scheme_url='" + scheme_url + '\'' +
                ", has_more=" + has_more +
                ", list=" + list +
                '}';
    }

    /**
     * One entry; a null field prints as 'null' inside quotes in toString.
     */
    public static class ShareHolderInfo {
        public String icon;
        public String name;
        public String label_name;
        public String enterprise_key;
        public String enterprise_value;
        public String enterprise_unit;
        public String scheme_url;
        public String info_key;
        public String info_value;

        @Override
        public String toString() {
            return "ShareHolderInfo{" +
                    "icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", label_name='" + label_name + '\'' +
                    ", enterprise_key='" + enterprise_key + '\'' +
                    ", enterprise_value='" + enterprise_value + '\'' +
                    ", enterprise_unit='" + enterprise_unit + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    ", info_key='" + info_key + '\'' +
                    ", info_value='" + info_value + '\'' +
                    '}';
        }
    }
}
