/*
 * Callback contract that delivers two FilterBean values together as a pair.
 */
package com.evtanix.yuqing.widget.callback;

import com.evtanix.yuqing.bean.search.FilterBean;

public interface FilterPairListener {
    void onFilterPair(FilterBean gtList, FilterBean dtList);
}
