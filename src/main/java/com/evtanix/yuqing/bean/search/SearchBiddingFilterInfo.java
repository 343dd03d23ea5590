/*
 * Holds two lists of FilterBean options, one under type and one under years, each null until set
 * or parsed; the setters keep the caller's list without copying it.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;
import java.util.List;

public class SearchBiddingFilterInfo implements Serializable {
    private List<FilterBean> type;
    private List<FilterBean> years;


    public List<FilterBean> getType() {
        return type;
    }

    public List<FilterBean> getYears() {
        return years;
    }

    public void setType(List<FilterBean> type) {
        this.type = type;
    }

    public void setYears(List<FilterBean> years) {
        this.years = years;
    }

}
