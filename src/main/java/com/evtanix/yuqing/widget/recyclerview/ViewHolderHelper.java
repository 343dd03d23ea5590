/*
 * Per-item view cache keyed by view id: the first findView for an id calls findViewById on the
 * item view and stores the result, and later calls reuse it. Each setter looks up its view through
 * findView and then applies the change.
 */
package com.evtanix.yuqing.widget.recyclerview;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Caches the child views of an item view by id.
 */
public class ViewHolderHelper {

    View itemView;

    private SparseArray<View> views;

    ViewHolderHelper(View itemView) {
        this.views = new SparseArray<>();
        this.itemView = itemView;
    }


    /**
     * A missing id caches null, so each later call searches again. The unchecked cast fails only
     * where the caller uses the wrong view type.
     */
    public <T extends View> T findView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        return (T) view;
    }


    public View getRootView() {
        return this.itemView;
    }


    @TargetApi(16)
    public void setBackground(int id, Drawable drawable) {
        this.findView(id).setBackground(drawable);
    }


    public void setOnClickListener(int id, View.OnClickListener listener) {
        this.findView(id).setOnClickListener(listener);
    }


    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found.
     */
    public void setText(int id, String text) {
        ((TextView) this.findView(id)).setText(text);
    }


    public void setTextColor(int id, int color) {
        ((TextView) this.findView(id)).setTextColor(color);
    }
}
