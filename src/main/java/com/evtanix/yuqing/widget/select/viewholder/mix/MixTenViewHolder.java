/*
 * Shows a node's children in a multi-select grid whose column count comes from the node. After
 * each change it reports every selected direct child to guideCallback as a list.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixTenItemSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多列列表多选视图
 */
public class MixTenViewHolder extends BaseMixViewHolder {

    private RecyclerView recyclerView;
    private MixTenItemSelectAdapter adapter;

    public MixTenViewHolder(View itemView, FilterEventListener eventCallback) {
        super(itemView, eventCallback);
        recyclerView = itemView.findViewById(R.id.rv_select);
    }

    /**
     * Only direct children are checked, not nested leaves. When the unlimited option is selected
     * the list stays empty, so onListChanged receives false and an empty list. Otherwise every
     * child flagged selected is added in order.
     */
    private void onMultiItemSelected(FilterBean filterBean, int type, int position) {
        boolean isUnlimit = SearchFilterUtils.isUnlimitedSelected(filterBean);
        List<FilterBean> selectFilters = new ArrayList<>();
        if (!isUnlimit) {
            for (FilterBean child : filterBean.getChildList()) {
                if (child.getNode().isSelecteStatus()) {
                    selectFilters.add(child);
                }
            }
        }
        guideCallback.onListChanged(viewType, !selectFilters.isEmpty(), type, selectFilters);
    }


    @Override
    public void bind(int type, int pos, FilterBean bean) {
        super.bind(type, pos, bean);
        // getColNum must be at least 1, because GridLayoutManager rejects a span count below 1
        // with IllegalArgumentException.
        GridLayoutManager manager = new GridLayoutManager(context, bean.getNode().getColNum());
        adapter = new MixTenItemSelectAdapter(context, bean, guideCallback);
        adapter.setSelectListener(position -> onMultiItemSelected(bean, pos, position));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
}
