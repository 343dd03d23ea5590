/*
 * One news entry: title, risk tag, source, publish time and link strings, plus an important flag
 * that reads false when never set.
 */
package com.evtanix.yuqing.bean;

public class EnterpriseNewsInfo {

    public String title;
    public String risk_tag;
    public String news_source;
    public String publish_time;
    public String scheme_url;
    public boolean important;

    @Override
    public String toString() {
        // news_source prints under the label new_source, so log searches must use that name.
        return "EnterpriseNewsInfo{" +
                "title='" + title + '\'' +
                ", risk_tag='" + risk_tag + '\'' +
                ", new_source='" + news_source + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", scheme_url='" + scheme_url + '\'' +
                ", important=" + important +
                '}';
    }
}
