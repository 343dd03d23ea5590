/*
 * Provides a generic BaseAdapter over a caller-supplied List and leaves view creation and binding
 * to subclasses. getView either asks the subclass for a new holder, passing getItemViewType, or
 * recovers one from a recycled view's tag. It then hands the holder, position and item to
 * onBindItemViewHolder. Count and item lookups treat a null list as empty.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.yuqing.R;

import java.util.List;

public abstract class BaseListAdapter<T, ViewHolder extends VH> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public abstract void onBindItemViewHolder(ViewHolder viewHolder, int position, T item);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = (ViewHolder) onCreateViewHolder(parent, getItemViewType(position));
            convertView = viewHolder.itemView;
        } else {
            // A recycled row must carry its holder under this tag; a missing or foreign tag leaves
            // viewHolder null and ends in the exception below.
            Object tag = convertView.getTag(R.id.listview_view_holder);
            if (tag instanceof VH) {
                viewHolder = (ViewHolder) tag;
            }
        }
        if (viewHolder == null) {
            throw new IllegalArgumentException(
                    "getViewForPositionAndType returned a view which does not have a VH");
        }

        T bean = getItem(position);
        onBindItemViewHolder(viewHolder, position, bean);

        return convertView;
    }

    @Override
    public T getItem(int position) {
        // Returns null rather than throwing when the list is null or the position is at or past
        // its end.
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
