/*
 * A scheme_url plus a list of Labelinfo tags; toString prints the list before the link.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class Label {
    public String scheme_url;
    public List<Labelinfo> list;

    @Override
    public String toString() {
        return "Label{" +
                "list=" + list +
                ", scheme_url='" + scheme_url + '\'' +
                '}';
    }
}
