/*
 * Lays positions out as headers, then the wrapped adapter's rows, then footers, and turns each
 * position into a view type or an inner position for the wrapped adapter. Each header and footer
 * gets its own view type from a reserved negative range. That lets onCreateViewHolder find the
 * view again from the type alone and wrap it in a holder that is not recycled. An observer on the
 * wrapped adapter forwards its change events shifted by the header count, so the outer list
 * follows the inner data.
 */
package com.evtanix.yuqing.zues.widget.adapterview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows header views before its rows and footer views after them.
 * Row positions of the wrapped adapter are shifted by the number of headers.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExtendedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header types run up from Integer.MIN_VALUE, one per header index, and footer types run up
    // from half of that; the two ranges would only meet past about a billion headers.
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public ExtendedRecyclerAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions become outer ones: with 2 headers, an inner change at 3 is outer
                // position 5.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change rather than translated.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    public void addHeaderView(View view) {
        // Null, or a view already added, is ignored, so each view shows at most once.
        if (view != null && !headers.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public void addFooterView(View view) {
        addFooterView(view, -1);
    }

    /** Adds a footer at index among the footers; a negative or too large index appends it. */
    public void addFooterView(View view, int index) {
        if (view == null || footers.contains(view)) {
            return;
        }
        if (index < 0 || index > footers.size()) {
            footers.add(view);
        } else {
            footers.add(index, view);
        }
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public boolean hasFooterView(View view) {
        return view != null && footers.contains(view);
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    public boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    public boolean isFooterPosition(int position) {
        // Everything after the headers and inner rows: with 2 headers and 5 rows, position 7
        // onward is a footer.
        return position >= headers.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + innerAdapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Each header position has its own type, so header 1 gets MIN_VALUE + 1.
            return HEADER_TYPE_BASE + position;
        }
        if (isFooterPosition(position)) {
            // The footer index picks the type: with 2 headers, 5 rows and position 8, the type is
            // FOOTER_TYPE_BASE + 1.
            return FOOTER_TYPE_BASE + position - headers.size() - innerAdapter.getItemCount();
        }
        return innerAdapter.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type maps back to the header or footer index it was built from; a type outside both
        // ranges belongs to the wrapped adapter.
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
            // The view is taken off any earlier parent first, since a view can have only one
            // parent.
            return new FixedViewHolder(detach(headers.get(viewType - HEADER_TYPE_BASE)));
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
            return new FixedViewHolder(detach(footers.get(viewType - FOOTER_TYPE_BASE)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders show their view as it is, so only inner rows are bound, at the
        // position shifted back by the header count.
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!(holder instanceof FixedViewHolder)) {
            // Same rule as the plain bind, keeping the payloads for partial updates.
            innerAdapter.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Kept out of the recycled pool, so the header or footer view stays with this one
            // holder.
            setIsRecyclable(false);
        }
    }
}
