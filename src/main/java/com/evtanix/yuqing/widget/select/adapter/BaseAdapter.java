/*
 * Shared base for the area-picker column adapters. It holds the list of FilterBean rows, the
 * keyword that subclasses highlight, the context and the SelectListener that subclasses call after
 * a tap, and it takes the item count from dataList.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.bean.search.FilterBean;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FilterBean parentFilter;
    public List<FilterBean> dataList;
    public String keyword;

    public Context context;
    public interface SelectListener {
        void onItemSelected(int position);
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Rows come from the given filter's child list, and only this constructor sets parentFilter.
     */
    public BaseAdapter(Context context, FilterBean filterBean) {
        this.context = context;
        this.parentFilter = filterBean;
        this.dataList = filterBean.getChildList();
    }
    public BaseAdapter(Context context, List<FilterBean> filterBeans) {
        this.context = context;
        this.dataList = filterBeans;
    }
    /**
     * Replaces the list reference and redraws everything; a null list shows zero rows.
     */
    public void setData(List<FilterBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public SelectListener selectListener;

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (dataList == null) {
            return;
        }

    }
}
