/*
 * Lists a filter node's children vertically with MixSixItemSelectAdapter. After a child is
 * clicked, it reports a snapshot of that child's selected leaves to guideCallback.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixSixItemSelectAdapter;

import java.util.List;

/**
 * 列表选择视图
 */
public class MixSixViewHolder extends BaseMixViewHolder {

    private RecyclerView recyclerView;
    private MixSixItemSelectAdapter adapter;

    public MixSixViewHolder(View itemView, FilterEventListener eventCallback) {
        super(itemView, eventCallback);
        recyclerView = itemView.findViewById(R.id.rv_select);
    }

    /**
     * Builds a fresh FilterBean carrying a clone of the clicked child's node and the leaves that
     * SearchFilterUtils finds selected under it. It is reported with the fixed view type 61, not
     * viewType, and counts as selected when at least one leaf is found.
     */
    private void onChildClicked(FilterBean bean, int type, int position) {
        FilterBean childBean = bean.getChildList().get(position);
        List<FilterBean> selectChildFilters = SearchFilterUtils.getSelectedLeaves(childBean);
        FilterBean child = new FilterBean();
        child.setNode(childBean.getNode().clone());
        child.setChildList(selectChildFilters);
        guideCallback.onItemChanged(61, !CommonUtils2.isEmptyCollection(selectChildFilters), type, child);
    }


    @Override
    public void bind(int type, int pos, FilterBean bean) {
        super.bind(type, pos, bean);
        adapter = new MixSixItemSelectAdapter(context, bean, guideCallback);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The listener captures this bind's bean and position, so clicks always resolve children
        // against the currently bound bean.
        adapter.setSelectListener(position -> onChildClicked(bean, pos, position));
    }
}
