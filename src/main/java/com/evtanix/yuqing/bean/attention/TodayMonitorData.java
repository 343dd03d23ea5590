/*
 * Holds five boxed Integer counts with plain getters and setters and no logic. Any count never set
 * reads back as null rather than 0, so unboxing it unchecked throws NullPointerException.
 */
package com.evtanix.yuqing.bean.attention;

public class TodayMonitorData {

    private Integer bussiness_count;//经营主体风险
    private Integer changeRecordCount;//数据异动
    private Integer judicial_count;//司法风险
    private Integer news_count;//舆情动态
    /**
     * Stored as its own field, not computed from the other four counts. Setting those counts
     * leaves it unchanged, and nothing checks that it equals their sum.
     */
    private Integer whole;//合计

    public Integer getBussiness_count() {
        return bussiness_count;
    }

    public Integer getChangeRecordCount() {
        return changeRecordCount;
    }

    public Integer getJudicial_count() {
        return judicial_count;
    }

    public Integer getNews_count() {
        return news_count;
    }

    public Integer getWhole() {
        return whole;
    }

    public void setBussiness_count(Integer bussiness_count) {
        this.bussiness_count = bussiness_count;
    }

    public void setChangeRecordCount(Integer changeRecordCount) {
        this.changeRecordCount = changeRecordCount;
    }

    public void setJudicial_count(Integer judicial_count) {
        this.judicial_count = judicial_count;
    }

    public void setNews_count(Integer news_count) {
        this.news_count = news_count;
    }

    public void setWhole(Integer whole) {
        this.whole = whole;
    }
}
