/*
 * A titled section with a scheme_url and a list of items, each holding content, title and
 * display-time text.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class EnterDetailDynamicInfo {

    public String title;

    public String scheme_url;

    public List<EnterDetailDynamicItem> list;


    public static class EnterDetailDynamicItem {

        public String content;

        public String title;

        public String display_time_desc;
    }
}
