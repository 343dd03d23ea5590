package com.evtanix.yuqing.widget.filter.listener;

import com.evtanix.yuqing.bean.search.FilterBean;

import java.util.List;

/**
 * Told by the rows of the "more" filter when a group's choice changes: the row's type, whether
 * something is chosen, the group's position and the chosen item or items.
 */
public interface EditListener {
    void onItemSelected(int type, boolean isPush, int position, FilterBean filterBean);

    void onItemsSelected(int type, boolean isPush, int position, List<FilterBean> filterBeanList);
}
