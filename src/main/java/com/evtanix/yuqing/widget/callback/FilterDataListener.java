/*
 * Callback contract that receives a level number together with a FilterData value.
 */
package com.evtanix.yuqing.widget.callback;

import com.evtanix.yuqing.bean.search.FilterData;

public interface FilterDataListener {
    void onFilterData(int level, FilterData filterData);
}
