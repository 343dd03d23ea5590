/*
 * Callback contract reporting, for a level, whether everything is selected plus the selected list.
 */
package com.evtanix.yuqing.widget.callback;

import com.evtanix.yuqing.bean.search.FilterBean;

import java.util.List;

public interface FilterResultListener {
    void onFilterResult(int level, boolean allSelect, List<FilterBean> selectList);
}
