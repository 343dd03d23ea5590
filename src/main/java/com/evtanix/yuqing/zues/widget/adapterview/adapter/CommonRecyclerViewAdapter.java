/*
 * Keeps its own copy of the items and inflates the one given layout for every row. Each row and
 * its item then go to the subclass through bindData and then bindView. When a click listener is
 * given, each row's whole view reports clicks with the position it was bound at.
 */
package com.evtanix.yuqing.zues.widget.adapterview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.zues.widget.adapterview.AdapterItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all inflate one layout; subclasses fill a row in bindView.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewAdapter.ViewHolder> {

    private final int layoutId;
    private final AdapterItemListener<T> itemListener;
    private final List<T> data = new ArrayList<>();

    public CommonRecyclerViewAdapter(int layoutId) {
        this(layoutId, null);
    }

    public CommonRecyclerViewAdapter(int layoutId, AdapterItemListener<T> itemListener) {
        this.layoutId = layoutId;
        this.itemListener = itemListener;
    }

    public void setData(List<T> items) {
        // The list is replaced, not merged; null leaves it empty, and the whole list is redrawn.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // This is the adapter's own list, so changing it directly tells the list view nothing.
        return data;
    }

    public T getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while the row still gets
        // layout params from the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = getItem(position);
        if (itemListener != null) {
            holder.itemView.setOnClickListener(v -> itemListener.onItemClick(v, position));
        }
        bindData(holder, item);
        bindView(holder, item, position);
    }

    /** Fills a row with its item. */
    public abstract void bindData(ViewHolder holder, T item);

    /** Fills a row with its item, knowing its position. */
    public abstract void bindView(ViewHolder holder, T item, int position);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
