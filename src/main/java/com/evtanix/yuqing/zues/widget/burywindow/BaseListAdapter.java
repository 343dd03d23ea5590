/*
 * Adapts a List to Android's BaseAdapter with a view-holder pattern. Subclasses create a holder
 * whose itemView becomes the row, and then bind each item into it. getView reuses a recycled row
 * by reading its holder from the tag keyed zues_listview_view_holder. A recycled row without a
 * holder under that tag makes getView throw.
 */
package com.evtanix.yuqing.zues.widget.burywindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.yuqing.zues.R;

import java.util.List;

public abstract class BaseListAdapter<T, ViewHolder extends VH> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
        LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VH holder = null;
        View view;
        if (convertView == null) {
            // The view type comes from getItemViewType, which BaseAdapter returns as 0 unless
            // overridden.
            holder = onCreateViewHolder(parent, getItemViewType(position));
            view = holder.itemView;
        } else {
            view = convertView;
            final Object tag = view.getTag(R.id.zues_listview_view_holder);
            // instanceof is also false for a null tag, which leaves holder null and leads to the
            // exception below.
            if (tag instanceof VH) {
                holder = (VH) tag;
            }
        }

        if (holder != null) {
            // The cast is unchecked, so onCreateViewHolder must return the ViewHolder subtype that
            // the subclass binds.
            onBindItemViewHolder((ViewHolder) holder, position, getItem(position));
        } else {
            throw new IllegalArgumentException("getViewForPositionAndType returned a view which does not have a VH");
        }

        return view;
    }

    @Override
    public T getItem(int position) {
        if (mList != null) {
            // A position at or past the end returns null instead of throwing.
            if (position < mList.size()) {
                return mList.get(position);
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position; for example, row 3 has id 3.
        return position;
    }

    public abstract  VH onCreateViewHolder(ViewGroup viewGroup, int viewType);
    public abstract void onBindItemViewHolder(ViewHolder viewHolder, int position, T item);
}
