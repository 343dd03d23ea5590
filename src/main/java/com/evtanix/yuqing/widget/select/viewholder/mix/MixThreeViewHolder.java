/*
 * Shows a node's items in a grid whose column count comes from the node, with items of adapter
 * view type 1 spanning a whole row. After each click it reports all selected leaves under the node
 * to guideCallback and signals the toggle listener.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.callback.FilterPairListener;
import com.evtanix.yuqing.widget.callback.ToggleListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixThreeItemSelectAdapter;

import java.util.List;

/**
 * 多列列表多选视图
 */
public class MixThreeViewHolder extends BaseMixViewHolder {

    private RecyclerView recyclerView;
    private MixThreeItemSelectAdapter adapter;
    /**
     * Passed straight to MixThreeItemSelectAdapter; this holder never calls it itself.
     */
    private FilterPairListener itemListener;
    /**
     * Optional; when it is set, onDeselect fires after every click, whatever the selection result.
     */
    private ToggleListener selectListener;

    public MixThreeViewHolder(View itemView, FilterEventListener eventCallback, FilterPairListener pairListener,
                              ToggleListener listener) {
        super(itemView, eventCallback);
        recyclerView = itemView.findViewById(R.id.rv_select);
        this.itemListener = pairListener;
        this.selectListener = listener;
    }


    private void onItemClicked(FilterBean filterBean, int type, int position) {
        // Collects selected leaves across the whole tree under the bound bean, not just its direct
        // children, and reports false when none are found.
        List<FilterBean> selectFilters = SearchFilterUtils.getSelectedLeaves(filterBean);
        guideCallback.onListChanged(viewType, !selectFilters.isEmpty(), type, selectFilters);
        if (selectListener != null) {
            selectListener.onDeselect();
        }
    }

    @Override
    public void bind(int type, int pos, FilterBean bean) {
        super.bind(type, pos, bean);
        adapter = new MixThreeItemSelectAdapter(context, bean, itemListener, guideCallback);
        adapter.setSelectListener(position -> onItemClicked(bean, pos, position));
        GridLayoutManager manager = new GridLayoutManager(context, bean.getNode().getColNum());
        // The adapter field is assigned before the layout manager exists, so the lookup sees this
        // bind's adapter. Example with colNum 3: a type-1 item takes all 3 spans, a full row,
        // while other items take 1 each, three per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return manager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

}
