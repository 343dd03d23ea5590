/*
 * A titled list of name-value entries, each with its own scheme_url.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class EnterpriseEexternalInfo {
    public String title;
    public List<EnterpriseEexternalListInfo> list;

    public static class EnterpriseEexternalListInfo {
        public String name;
        public String value;
        public String scheme_url;

        @Override
        public String toString() {
            // Prints under the label StockListInfo rather than this class's name, so log text for
            // these entries reads as StockListInfo.
            return "StockListInfo{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }
}
