/*
 * A comment section with a scheme_url, an icon and a list of entries, each holding name, icon,
 * corner icon and scheme_url strings; toString nests, so printing the section prints each entry.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class EnterpriseCommentsAllInfo {
    public String scheme_url;
    public String icon;
    public List<CommentsInfo> list;

    @Override
    public String toString() {
        return "EnterpriseCommentsAllInfo{" +
                "scheme_url='" + scheme_url + '\'' +
                ", icon='" + icon + '\'' +
                ", list=" + list +
                '}';
    }

    public static class CommentsInfo {
        public String name;
        public String icon;
        /**
         * A second icon string kept apart from icon; nothing here combines the two.
         */
        public String icon_corner;
        public String scheme_url;

        @Override
        public String toString() {
            return "CommentsInfo{" +
                    "name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", icon_corner='" + icon_corner + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }
}
