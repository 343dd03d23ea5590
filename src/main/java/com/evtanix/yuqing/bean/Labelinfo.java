/*
 * One tag with a name, a link, background and font color strings, and a color type string.
 */
package com.evtanix.yuqing.bean;

public class Labelinfo {
    public String name;
    public String scheme_url;
    public String tag_bg_color;
    public String tag_font_color;
    public String tag_color_type;

    @Override
    public String toString() {
        // tag_color_type is not printed, and the two colors print under the labels bg_color and
        // font_color.
        return "Labelinfo{" +
                "name='" + name + '\'' +
                ", scheme_url='" + scheme_url + '\'' +
                ", bg_color='" + tag_bg_color + '\'' +
                ", font_color='" + tag_font_color + '\'' +
                '}';
    }
}
