/*
 * A titled list of company entries, each holding a label, info text, title and scheme_url; the
 * outer toString prints each entry through its own toString.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class RelaCompanyAllInfo {
    public String title;
    public List<RelaCompanyInfo> list;

    @Override
    public String toString() {
        return "RelaCompanyAllInfo{" +
                "title='" + title + '\'' +
                ", list=" + list +
                '}';
    }

    public static class RelaCompanyInfo {

        public String company_label;
        public String company_info;
        public String title;
        public String scheme_url;

        @Override
        public String toString() {
            // Prints title first although it is declared third, so the printed order does not
            // follow declaration order.
            return "RelaCompanyInfo{" +
                    "title='" + title + '\'' +
                    ", company_label='" + company_label + '\'' +
                    ", company_info='" + company_info + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }
}
