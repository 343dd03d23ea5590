package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

/**
 * One sort order of a search: the field and its direction.
 */
@Keep
public class SortInfo {
    private String field;
    private String direction;

    public SortInfo(String field, String direction) {
        this.field = field;
        this.direction = direction;
    }

    public String getField() {
        return field;
    }

    public String getDirection() {
        return direction;
    }
}
