package com.evtanix.yuqing.zues.widget.adapterview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evtanix.yuqing.zues.widget.adapterview.LoadMoreListener;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;

/**
 * A RecyclerView with header and footer views and paging: when the last row comes into view and
 * more items are announced, it asks its LoadMoreListener for the next page once, until
 * finishLoadMore is called.
 */
public class ExtendedRecyclerView extends RecyclerView {

    private LoadMoreListener loadMoreListener;
    private boolean hasMoreItems = true;
    private boolean loadingMore;
    private int onePageSize;

    public ExtendedRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ExtendedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter != null && !(adapter instanceof ExtendedRecyclerAdapter)) {
            adapter = new ExtendedRecyclerAdapter(adapter);
        }
        super.setAdapter(adapter);
    }

    @Nullable
    public ExtendedRecyclerAdapter getExtendedAdapter() {
        return (ExtendedRecyclerAdapter) getAdapter();
    }

    // ---- headers and footers (they need an adapter set first) ----

    public void addHeaderView(View view) {
        if (getExtendedAdapter() != null) {
            getExtendedAdapter().addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        addFooterViewAt(view, -1, 0);
    }

    /** Adds a footer at index among the footers (-1 appends); type is not used. */
    public void addFooterViewAt(View view, int index, int type) {
        if (getExtendedAdapter() != null) {
            getExtendedAdapter().addFooterView(view, index);
        }
    }

    public void addFooter(View view, int index, int type) {
        addFooterViewAt(view, index, type);
    }

    public void removeFooterView(View view) {
        if (getExtendedAdapter() != null) {
            getExtendedAdapter().removeFooterView(view);
        }
    }

    public boolean hasFooterView(View view) {
        return getExtendedAdapter() != null && getExtendedAdapter().hasFooterView(view);
    }

    public boolean isFooterView(View view) {
        return hasFooterView(view);
    }

    public boolean isFooterAdded(View view) {
        return hasFooterView(view);
    }

    public int getFooterViewCount() {
        return getExtendedAdapter() == null ? 0 : getExtendedAdapter().getFooterViewCount();
    }

    // ---- paging ----

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** A list with fewer rows than one page has nothing more to load. 0 turns the check off. */
    public void setOnePageSize(int onePageSize) {
        this.onePageSize = onePageSize;
    }

    /** Ready for the first page: more items may come and nothing is loading. */
    public void initLoadMore() {
        hasMoreItems = true;
        loadingMore = false;
    }

    /** The page asked for has arrived (or failed): the next scroll to the end may ask again. */
    public void finishLoadMore() {
        loadingMore = false;
    }

    /**
     * Asks for the next page when the last row is visible, more items are announced, no page is
     * being loaded and the list holds at least one full page.
     *
     * @return whether the listener was asked
     */
    public boolean checkLoadMore() {
        ExtendedRecyclerAdapter adapter = getExtendedAdapter();
        if (loadMoreListener == null || !hasMoreItems || loadingMore || adapter == null) {
            return false;
        }
        int rows = adapter.getInnerItemCount();
        if (rows == 0 || (onePageSize > 0 && rows < onePageSize)) {
            return false;
        }
        if (lastVisiblePosition() < adapter.getHeaderViewCount() + rows - 1) {
            return false;
        }
        loadingMore = true;
        loadMoreListener.loadMore();
        return true;
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return lm == null ? -1 : lm.getItemCount() - 1;
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }
}
