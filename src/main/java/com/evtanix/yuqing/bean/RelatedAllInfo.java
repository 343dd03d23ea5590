/*
 * A titled section with a total count, a link and a list of entries, each holding a head picture
 * string, a title and content in plain and highlighted forms, and a link.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class RelatedAllInfo {
    public String title;
    /**
     * Stored apart from list, so nothing here keeps it equal to list.size(); it reads 0 when never
     * set.
     */
    public int total;
    public String scheme_url;
    public List<RelatedDetailInfo> list;

    @Override
    public String toString() {
        return "RelatedAllInfo{" +
                "title='" + title + '\'' +
                ", total=" + total +
                ", scheme_url='" + scheme_url + '\'' +
                ", list=" + list +
                '}';
    }

    public static class RelatedDetailInfo {
        public String head_pic;
        public String highlight_title;
        public String content;
        public String highlight_content;
        public String scheme_url;

        @Override
        public String toString() {
            // Prints content first and head_pic second, not in declaration order.
            return "RelatedDetailInfo{" +
                    "content='" + content + '\'' +
                    ", head_pic='" + head_pic + '\'' +
                    ", scheme_url='" + scheme_url + '\'' +
                    ", highlight_title='" + highlight_title + '\'' +
                    ", highlight_content='" + highlight_content + '\'' +
                    '}';
        }
    }
}
