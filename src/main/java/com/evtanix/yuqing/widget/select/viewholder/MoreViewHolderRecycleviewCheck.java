/*
 * Shows an item's options as a grid, with a select-all toggle shown only for multiple-choice
 * items. Each bind builds a new adapter from the bean, with the column count taken from the node.
 * An option tap collects every checked child and reports it. The select-all toggle flips all
 * options and reports the result. The adapter calls updateCheckIcon so the select-all icon follows
 * its state.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.widget.select.adapter.MoreItemSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全选checkbox
 */
public class MoreViewHolderRecycleviewCheck extends BaseViewHolder {

    //全选
    private TextView checkAllView;
    //选择内容条目列表
    private RecyclerView itemRecyclerView;
    //选择内容adapter
    private MoreItemSelectAdapter itemAdapter;

    public MoreViewHolderRecycleviewCheck(View view, EditListener editListener) {
        super(view, editListener);
        checkAllView = (TextView) view.findViewById(R.id.quanxuan);
        itemRecyclerView = (RecyclerView) view.findViewById(R.id.rv_select);
    }

    /**
     * Given to the adapter; true shows the active icon and false the inactive one.
     */
    private void updateCheckIcon(boolean status) {
        if (status) {
            checkAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.checkactive), null,null,null);
        } else {
            checkAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.checkinactive), null,null,null);
        }
    }

    private void onItemsChecked(FilterBean bean, int itemPosition, int clickPosition) {
        List<FilterBean> checkChildren = new ArrayList<>();
        // Scans the whole child list on every tap and keeps list order. When nothing is checked,
        // an empty list is reported with false.
        for (FilterBean childBean : bean.getChildList()) {
            if (childBean.getNode().isSelecteStatus()) {
                checkChildren.add(childBean);
            }
        }
        callback.onItemsSelected(viewType, !checkChildren.isEmpty(), itemPosition, checkChildren);
    }

    private void onCheckAllClick(int itemPosition,FilterBean bean,View v) {
        List<FilterBean> checkAllBeans = null;
        // Toggles: if every option is already selected all are cleared, otherwise all are
        // selected.
        if (itemAdapter.isAllSelected()) {
            checkAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.checkinactive), null,null,null);
            itemAdapter.selectAll(false);
        } else {
            checkAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.checkactive), null,null,null);
            itemAdapter.selectAll(true);
        }
        // isAllSelected is read after the toggle. With 4 options and 2 checked, all 4 get selected
        // and the full child list is reported with true. Clearing reports false with a null list.
        callback.onItemsSelected(viewType, itemAdapter.isAllSelected(), itemPosition, itemAdapter.isAllSelected() ? bean.getChildList() : checkAllBeans);
    }

    @Override
    public void bind(final int parentPosition, final int position, final FilterBean bean) {
        super.bind(parentPosition, position, bean);
        //全选显示
        if (!bean.getNode().isMultiple()) {
            checkAllView.setVisibility(View.GONE);
        } else {
            checkAllView.setVisibility(View.VISIBLE);
        }
        //内容列表初始化
        GridLayoutManager layoutManager = new GridLayoutManager(context, bean.getNode().getColNum());
        // A new adapter is built for each bind, so no option state carries over from the item this
        // holder showed before.
        itemAdapter = new MoreItemSelectAdapter(context, bean, bean.getNode().isMultiple(), this::updateCheckIcon);
        itemAdapter.setSelectListener(clickPosition -> onItemsChecked(bean, position, clickPosition));
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(itemAdapter);
        //全选布局
        if (itemAdapter.isAllSelected()) {
            checkAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.checkactive), null,null,null);
        } else {
            checkAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.checkinactive), null,null,null);
        }
        checkAllView.setOnClickListener(v -> onCheckAllClick(position, bean, v));
    }
}
