package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One option of a server-side search filter group, with its hit count and sub-options.
 */
@Keep
public class SearchFilterItemDTO {
    private String value;
    private String label;
    private int count;
    private List<SearchFilterItemDTO> children;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public List<SearchFilterItemDTO> getChildren() {
        return children;
    }
}
