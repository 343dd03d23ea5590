/*
 * Header data made of a title, a link and a showMore flag that reads false when never set.
 */
package com.evtanix.yuqing.bean;

public class EnterpriseDetailHeader {
    public String title;
    public String scheme_url;
    public boolean showMore;

    @Override
    public String toString() {
        // The printed label for scheme_url is shceme_url, so log searches for this field must use
        // that spelling.
        return "EnterpriseDetailHeader{" +
                "title='" + title + '\'' +
                ", shceme_url='" + scheme_url + '\'' +
                ", showMore=" + showMore +
                '}';
    }
}
