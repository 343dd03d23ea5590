/*
 * Wraps a list of analysis entries, each holding name, icon, font color, content and scheme_url
 * strings.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class DeepAnalysisAllInfo {

    public List<DeepAnalysisInfo> list;

    public static class DeepAnalysisInfo {
        public String name;
        public String icon;
        public String font_color;
        public String content;
        public String scheme_url;
    }
}
