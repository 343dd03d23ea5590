/*
 * Binds one filter group to a grid of options, taking the column count from the group's node.
 * After each tap reported by MoreItemSelectAdapter, the holder rescans the group's children for
 * nodes marked selected. It passes those children to the callback with the row type and position,
 * then tells the item click listener.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.widget.filter.listener.ItemClickListener;
import com.evtanix.yuqing.widget.select.adapter.MoreItemSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of text options with several choices and no select-all: each tap reports every chosen
 * child of the group, then tells the item click listener.
 */
public class MoreViewHolderRecycleviewText extends BaseViewHolder {

    private final RecyclerView itemRecyclerView;
    private final ItemClickListener itemClickListener;

    public MoreViewHolderRecycleviewText(View view, ItemClickListener itemClickListener, EditListener editListener) {
        super(view, editListener);
        this.itemClickListener = itemClickListener;
        itemRecyclerView = view.findViewById(R.id.rv_select);
    }

    @Override
    public void bind(int type, int position, FilterBean bean) {
        super.bind(type, position, bean);
        // A new adapter is built on every bind, and the lambda given here ignores its
        // isAllSelected value.
        MoreItemSelectAdapter itemAdapter = new MoreItemSelectAdapter(context, bean, true, isAllSelected -> {
        });
        // The tapped position is not used; the whole group is rescanned instead.
        itemAdapter.setSelectListener(clickPosition -> onItemsChecked(bean, position));
        itemRecyclerView.setLayoutManager(new GridLayoutManager(context, bean.getNode().getColNum()));
        itemRecyclerView.setAdapter(itemAdapter);
    }

    private void onItemsChecked(FilterBean bean, int position) {
        List<FilterBean> checkChildren = new ArrayList<>();
        for (FilterBean childBean : bean.getChildList()) {
            if (childBean.getNode().isSelecteStatus()) {
                checkChildren.add(childBean);
            }
        }
        // isPush is true when at least one child is chosen. Clearing the last choice therefore
        // reports false with an empty list.
        callback.onItemsSelected(viewType, !checkChildren.isEmpty(), position, checkChildren);
        // The item click listener is optional and is called after the callback.
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }
}
