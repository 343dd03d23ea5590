/*
 * Generic base adapter that holds items of type D in a list, inflates a layout for each row and
 * passes the work of filling it to the subclass's bindItem. After binding, it sets a click handler
 * on the row that reports the bound position to an optional ClickPositionListener. Every add,
 * remove or clear changes the data list and then calls notifyDataSetChanged, which rebinds all
 * rows. A second list, pendingItems, and a string tag are only stored here and exposed to callers;
 * they play no part in counting or binding.
 */
package com.evtanix.yuqing.widget.recyclerview;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<D> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Set only by addItemsWithTag and null until then.
     */
    private String tag;

    public interface ClickPositionListener {

        void onPositionClick(int position);
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position);
    }

    protected final List<D> data;

    protected RecyclerViewHolder.ItemLongClickListener longClickListener;

    protected ClickPositionListener clickListener;

    /**
     * Never counted or bound by this adapter; only cleared here, and callers reach it through
     * getPendingItems.
     */
    protected final List<D> pendingItems;

    private int layoutId;

    public RecyclerAdapter(int layoutId) {
        this.data = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
        this.layoutId = layoutId;
    }

    /**
     * The view argument is not used; without a listener the click does nothing.
     */
    private void dispatchItemClick(int position, View view) {
        if (this.clickListener != null) {
            this.clickListener.onPositionClick(position);
        }

    }

    public void addItem(D item) {
        this.data.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * A null list adds nothing but still triggers a full refresh.
     */
    public void addItems(List<D> items) {
        if (items != null) {
            this.data.addAll(items);
        }

        this.notifyDataSetChanged();
    }

    /**
     * The tag is replaced even when items is null.
     */
    public void addItemsWithTag(List<D> items, String tag) {
        if (items != null) {
            this.data.addAll(items);
        }
        this.tag = tag;
        this.notifyDataSetChanged();
    }

    public void clearData() {
        this.data.clear();
        this.notifyDataSetChanged();
    }

    public void clearPendingItems() {
        this.pendingItems.clear();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the data list.
     */
    public D getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public int getItemCount() {
        List<D> items = this.data;
        int count;
        if (items != null) {
            count = items.size();
        } else {
            count = 0;
        }

        return count;
    }

    public List<D> getPendingItems() {
        return this.pendingItems;
    }

    public String getTag() {
        return tag;
    }

    protected abstract void bindItem(RecyclerViewHolder holder, int position, D item);

    /**
     * The lambda captures the position given at bind time and replaces any earlier click listener
     * on the row view.
     */
    protected void bindClickListener(RecyclerViewHolder recyclerViewHolder, int position) {
        recyclerViewHolder.itemView.setOnClickListener((view) -> {
            dispatchItemClick(position, view);
        });
    }

    /**
     * Returns the constructor's layout for every view type; override it to give different types
     * different layouts.
     */
    public int getLayoutId(int viewType) {
        return this.layoutId;
    }

    public View createItemView(ViewGroup parent, int viewType) {
        int layout = this.getLayoutId(viewType);
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A failure is printed and logged, then rethrown wrapped in a RuntimeException, so this
        // method never returns null.
        RecyclerViewHolder recyclerViewHolder = null;
        try {
            View itemView = this.createItemView(parent, viewType);
            recyclerViewHolder = new RecyclerViewHolder(itemView);
            // The long-click listener is attached only when a holder is created, so it must be set
            // before holders exist; holders created earlier do not get it.
            if (this.longClickListener != null) {
                recyclerViewHolder.setItemLongClickListener(this.longClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "-------------onCreateViewHolder==null----------------");
            throw new RuntimeException(e);
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        this.bindItem(holder, position, this.getItem(position));
        this.bindClickListener(holder, position);
    }

    /**
     * Removes only the first element equal to item, then refreshes even when nothing matched.
     */
    public void removeItem(D item) {
        this.data.remove(item);
        this.notifyDataSetChanged();
    }

    public void removeItems(List<D> items) {
        if (items != null) {
            // removeAll drops every element equal to any element of items, including duplicates.
            this.data.removeAll(items);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Replaces any previous listener. With null, rows still get click handlers, but clicks are
     * ignored.
     */
    public void setOnItemClickListener(ClickPositionListener listener) {
        this.clickListener = listener;
    }

}
