/*
 * A SwipRefreshRecyclerView that finds its nearest ScrollLayout ancestor when attached and
 * registers its inner RecyclerView with it. A ScrollDispatcher is added as a scroll listener at
 * construction and forwards each scroll callback to its own listener list.
 */
package com.evtanix.yuqing.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ContentSwipRecyclerView extends SwipRefreshRecyclerView {
    private final ContentSwipRecyclerView.ScrollDispatcher scrollDispatcher = new ScrollDispatcher();
    public ContentSwipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScrollDispatcher();
    }

    private void registerScrollDispatcher() {
        // Called once from the constructor, so the dispatcher is registered a single time.
        addOnScrollListener(scrollDispatcher);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up every ancestor and stops at the first ScrollLayout. If none is found, nothing
        // is registered.
        while (parent != null) {
            if (parent instanceof ScrollLayout) {
                ((ScrollLayout) parent).setAssociatedRecyclerView(this.getInnerRecyclerView());
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Relays each scroll callback to every entry in listeners, in insertion order.
     */
    private class ScrollDispatcher extends RecyclerView.OnScrollListener {
        private final List<RecyclerView.OnScrollListener> listeners = new ArrayList<>();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Iterating over a copy lets a listener change the list during the callback without a
            // ConcurrentModificationException.
            List<RecyclerView.OnScrollListener> listenerCopy = new ArrayList<>(listeners);
            for (RecyclerView.OnScrollListener listener : listenerCopy) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            List<RecyclerView.OnScrollListener> listenerCopy = new ArrayList<>(listeners);
            for (RecyclerView.OnScrollListener listener : listenerCopy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }}
