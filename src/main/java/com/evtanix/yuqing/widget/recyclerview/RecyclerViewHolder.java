/*
 * ViewHolder that sends child-view lookups and setters to a ViewHolderHelper, which caches views
 * by id for this item view. Setters return the holder itself, so calls can be chained. Long clicks
 * on the root item view are passed to an optional ItemLongClickListener, which is registered
 * through setItemLongClickListener.
 */
package com.evtanix.yuqing.widget.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

    public interface ItemLongClickListener {

        void onItemLongClick(RecyclerView.ViewHolder holder, View view);
    }

    ItemLongClickListener longClickListener;

    ViewHolderHelper views;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        this.views = new ViewHolderHelper(itemView);
    }

    /**
     * Returns the view with the given id, cached after the first lookup.
     */
    public <T extends View> T findView(int id) {
        return this.views.findView(id);
    }

    public Context getContext() {
        return this.views.itemView.getContext();
    }

    @TargetApi(16)
    public RecyclerViewHolder setBackground(int id, Drawable drawable) {
        this.views.setBackground(id, drawable);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        this.views.setOnClickListener(id, listener);
        return this;
    }

    /**
     * Registers this holder as the root view's long-click handler, so onLongClick below receives
     * those events.
     */
    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
        this.views.getRootView().setOnLongClickListener(this);
    }

    public RecyclerViewHolder setText(int id, String text) {
        this.views.setText(id, text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int id, int color) {
        this.views.setTextColor(id, color);
        return this;
    }

    @Override
    public boolean onLongClick(View v) {
        // Only long clicks on the root view reach the listener.
        if (this.longClickListener != null && v == this.views.getRootView()) {
            this.longClickListener.onItemLongClick(this, v);
        }
        // Returns false, so the long click is reported as not consumed even when the listener ran.
        return false;
    }
}
