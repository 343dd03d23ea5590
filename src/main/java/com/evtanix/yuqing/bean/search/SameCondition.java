/*
 * Pairs a condition id with a total count; total starts at 0, but setTotal(null) stores null, and
 * unboxing it would then throw.
 */
package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

@Keep
public final class SameCondition {
    private String condition_id;
    private Integer total = 0;

    public final String getCondition_id() {
        return condition_id;
    }

    public final Integer getTotal() {
        return total;
    }

    public final void setCondition_id(String condition_id) {
        this.condition_id = condition_id;
    }

    public final void setTotal(Integer total) {
        this.total = total;
    }
}
