/*
 * One page of PushRecord entries with a total and a next_page flag; next_page is a boxed Boolean,
 * so check it for null before unboxing.
 */
package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public final class PushRecordList implements Serializable {

    private List<PushRecord> list;
    private Boolean next_page;
    private int total;

    public final List<PushRecord> getList() {
        return list;
    }

    public final Boolean getNext_page() {
        return next_page;
    }

    public final int getTotal() {
        return total;
    }

}
