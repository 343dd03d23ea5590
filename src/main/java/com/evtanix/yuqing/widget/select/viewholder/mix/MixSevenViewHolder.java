/*
 * Shows a filter node's children as a two-column single-select grid through
 * MixItemSingleSelectAdapter. After each selection it reports the chosen child, or none, to
 * guideCallback.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixItemSingleSelectAdapter;

/**
 * 单选视图
 */
public class MixSevenViewHolder extends BaseMixViewHolder {

    private RecyclerView recyclerView;
    private MixItemSingleSelectAdapter adapter;

    public MixSevenViewHolder(View itemView, FilterEventListener eventCallback) {
        super(itemView, eventCallback);
        recyclerView = itemView.findViewById(R.id.rv_select);
    }

    /**
     * When SearchFilterUtils reports the unlimited option as selected, null and false are
     * reported. Otherwise every child is scanned, and if several carry the selected flag, the last
     * one wins. The holder's bound position is passed as the item position.
     */
    private void onItemSelected(FilterBean filterBean, int type, int position) {
        boolean isUnlimit = SearchFilterUtils.isUnlimitedSelected(filterBean);
        FilterBean selectBean = null;
        if (!isUnlimit) {
            for (FilterBean child : filterBean.getChildList()) {
                if (child.getNode().isSelecteStatus()) {
                    selectBean = child;
                }
            }
        }
        guideCallback.onItemChanged(viewType, selectBean != null, type, selectBean);
    }

    @Override
    public void bind(int type, int pos, FilterBean bean) {
        super.bind(type, pos, bean);
        // The layout manager and adapter are recreated on every bind, so a recycled holder never
        // keeps the previous bean's adapter.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        adapter = new MixItemSingleSelectAdapter(context, bean, guideCallback);
        adapter.setSelectListener(position -> onItemSelected(bean, pos, position));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
}
