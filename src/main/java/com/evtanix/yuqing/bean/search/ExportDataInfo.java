/*
 * Holds one count, today_remain_times, with a getter and setter; it is zero until set.
 */
package com.evtanix.yuqing.bean.search;

public class ExportDataInfo {

    private int today_remain_times;

    public int getToday_remain_times() {
        return today_remain_times;
    }

    public void setToday_remain_times(int today_remain_times) {
        this.today_remain_times = today_remain_times;
    }
}
