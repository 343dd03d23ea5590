/*
 * Callback contract for a list of FilterBean items: three queries (expanded state, whether a
 * filter can be selected, editability) and three notifications covering a single item's selection
 * change, an item's view, and additions or removals in the selected list.
 */
package com.evtanix.yuqing.widget.callback;

import android.view.View;

import com.evtanix.yuqing.bean.search.FilterBean;

import java.util.List;

public interface FilterEventListener {
    boolean isExpanded();
    boolean canSelect(FilterBean filter);
    boolean isEditable();
    void onItemChanged(int level, boolean select, int position, FilterBean filterBean);
    void onItemView(View view, FilterBean filterBean);
    void onListChanged(int level, boolean added, int position, List<FilterBean> selectList);
}
