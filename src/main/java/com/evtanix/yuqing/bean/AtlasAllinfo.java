/*
 * Holds a titled list of entries, each with its own title, icon string and scheme_url string, with
 * toString on both levels so printing the holder prints each entry.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class AtlasAllinfo {
    public String title;
    public List<AtlasInfo> list;

    @Override
    public String toString() {
        // A null title or list prints as the text null instead of throwing, because string
        // concatenation converts null.
        return "AtlasAllinfo{" +
                "title='" + title + '\'' +
                ", list=" + list +
                '}';
    }

    public static class AtlasInfo {
        public String title;
        public String icon;
        public String scheme_url;

        @Override
        public String toString() {
            return "AtlasInfo{" +
                    "title='" + title + '\'' +
                    ", icon='" + icon + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    '}';
        }
    }
}
