package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

/**
 * Extra data of a visit-log entry: what was opened and how to show it again.
 */
@Keep
public class AddSearchExtData {
    private String id;
    private String icon;
    private String page_type;
    private String display_name;

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
