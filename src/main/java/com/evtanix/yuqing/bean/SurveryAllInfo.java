/*
 * Holds a title, scheme url, subtitle and description string. It also declares a nested key/value
 * pair type, Surveyinfo, which the outer class does not reference. Both toString methods only join
 * field values.
 */
package com.evtanix.yuqing.bean;

public class SurveryAllInfo {

    public String title;
    public String scheme_url;
    public String sub_title;
    public String info_desc;

    @Override
    public String toString() {
        return "SurveryAllInfo{" +
                "title='" + title + '\'' +
                ", scheme_url='" + scheme_url + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", info_desc='" + info_desc + '\'' +
                '}';
    }

    public static class Surveyinfo{
        public String info_key;
        public String info_value;

        @Override
        public String toString() {
            return "Surveyinfo{" +
                    "info_key='" + info_key + '\'' +
                    ", info_value='" + info_value + '\'' +
                    '}';
        }
    }
}
