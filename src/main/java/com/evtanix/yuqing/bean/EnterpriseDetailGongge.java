/*
 * Display data for one entry: a title, a normal and a disabled icon, a corner icon, a total count,
 * a link, a click flag and a subtitle with its font color.
 */
package com.evtanix.yuqing.bean;

public class EnterpriseDetailGongge {
    public String title;
    public String icon_normal;
    public String icon_disable;
    public String corner_icon;
    /**
     * total and can_click are primitives, so they read 0 and false when never set.
     */
    public int total;
    public String scheme_url;
    public boolean can_click;
    public String sub_title;
    public String sub_title_fontcolor;

    @Override
    public String toString() {
        return "EnterpriseDetailGongge{" +
                "title='" + title + '\'' +
                ", icon_normal='" + icon_normal + '\'' +
                ", icon_disable='" + icon_disable + '\'' +
                ", corner_icon='" + corner_icon + '\'' +
                ", total=" + total +
                ", scheme_url='" + scheme_url + '\'' +
                ", can_click=" + can_click +
                ", sub_title='" + sub_title + '\'' +
                ", sub_title_fontcolor='" + sub_title_fontcolor + '\'' +
                '}';
    }
}
