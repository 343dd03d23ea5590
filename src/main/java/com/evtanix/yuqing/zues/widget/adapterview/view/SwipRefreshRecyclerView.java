/*
 * Wraps an ExtendedRecyclerView in a pull-to-refresh layout and forwards list, header, footer and
 * paging calls to it, so callers work with this one view. It watches the adapter to switch between
 * the list and an empty view. It also keeps an optional load-more footer visible only while more
 * items are announced and the list holds enough rows. Pull to refresh starts off; once it is
 * enabled, a pull calls the PullToRefreshListener, and the caller ends the spinner with
 * finishRefresh or stopLoading. Paging state lives in the inner list, and the methods here set and
 * clear it around each page.
 */
package com.evtanix.yuqing.zues.widget.adapterview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtanix.yuqing.zues.widget.adapterview.LoadMoreListener;
import com.evtanix.yuqing.zues.widget.adapterview.PullToRefreshListener;

/**
 * The pull-to-refresh list: a SwipeRefreshLayout around an {@link ExtendedRecyclerView}, which
 * pages with load-more. An empty view, when set, shows while the list has no rows.
 */
public class SwipRefreshRecyclerView extends SwipeRefreshLayout {

    private final ExtendedRecyclerView recyclerView;
    private PullToRefreshListener pullToRefreshListener;
    private View emptyView;

    /**
     * Registered on the wrapping adapter, so header and footer changes reach it too. It rechecks
     * emptiness on whole, insert and remove changes, the ones that can change the row count.
     */
    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public SwipRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new ExtendedRecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pull to refresh stays off until setPullToRefreshEnabled(true).
        setEnabled(false);
        setOnRefreshListener(() -> {
            if (pullToRefreshListener != null) {
                pullToRefreshListener.onRefresh();
            } else {
                // With no listener the spinner is stopped at once, so it does not keep spinning.
                setRefreshing(false);
            }
        });
    }

    public ExtendedRecyclerView getInnerRecyclerView() {
        return recyclerView;
    }

    // ---- the list ----

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?> old = recyclerView.getAdapter();
        if (old != null) {
            // The observer moves from the old adapter to the new one, so it never watches two
            // adapters.
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        // The inner list wraps any plain adapter, so from here on getAdapter returns the wrapper,
        // not the adapter passed in.
        recyclerView.setAdapter(adapter);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public void scrollToItem(int position) {
        recyclerView.scrollToItem(position);
    }

    /** Shown instead of the list while the wrapped adapter has no rows. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Counts only the wrapped adapter's rows, so a list with headers or footers but no rows
        // still shows the empty view. The cast through getExtendedAdapter holds because the inner
        // list always wraps its adapter.
        boolean empty = adapter == null || recyclerView.getExtendedAdapter().getInnerItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The list and the empty view are set opposite, so exactly one of them is visible.
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    // ---- headers and footers ----

    public void addHeaderView(View view) {
        recyclerView.addHeaderView(view);
    }

    public void addFooterView(View view) {
        recyclerView.addFooterView(view);
    }

    public void addFootView(View view) {
        addFooterView(view);
    }

    public void removeFooterView(View view) {
        recyclerView.removeFooterView(view);
    }

    public void removeFootView(View view) {
        removeFooterView(view);
    }

    public boolean hasFooterView(View view) {
        return recyclerView.hasFooterView(view);
    }

    public boolean hasFootView(View view) {
        return hasFooterView(view);
    }

    public boolean containsFooterView(View view) {
        return hasFooterView(view);
    }

    public boolean containsFootView(View view) {
        return hasFooterView(view);
    }

    // ---- pull to refresh ----

    public void setPullToRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.pullToRefreshListener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void stopRefresh() {
        finishRefresh();
    }

    /** Shows the refresh spinner without a gesture. */
    public void showInitialLoading() {
        setRefreshing(true);
    }

    /** Shows the spinner and refreshes as if the user had pulled. */
    public void autoRefresh() {
        setRefreshing(true);
        // The listener is called directly, so the refresh runs as it does after a pull.
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onRefresh();
        }
    }

    // ---- paging ----

    public void setLoadMoreListener(LoadMoreListener listener) {
        recyclerView.setLoadMoreListener(listener);
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        recyclerView.setHasMoreItems(hasMoreItems);
        // The load-more footer follows the new flag at once.
        updateLoadMoreFooter(innerItemCount());
    }

    public void setOnePageSize(int onePageSize) {
        recyclerView.setOnePageSize(onePageSize);
    }

    public void initLoadMore() {
        recyclerView.initLoadMore();
    }

    /** Called once the adapter and listeners are in place. */
    public void finishSetup() {
        // Resets paging and brings the empty view in line with whatever adapter is set.
        initLoadMore();
        updateEmptyView();
    }

    public void finishLoadMore() {
        recyclerView.finishLoadMore();
    }

    public void finishLoading() {
        finishLoadMore();
    }

    public void stopLoading() {
        finishRefresh();
        finishLoadMore();
    }

    /** A page failed to load: both spinners stop, and the next scroll to the end asks again. */
    public void showLoadMoreError() {
        // The loading flag is cleared but hasMoreItems stays as it was, so the next scroll to the
        // end asks for the same page again.
        stopLoading();
    }

    public void setLoadMoreFailed() {
        showLoadMoreError();
    }

    public void showLoadFailed() {
        showLoadMoreError();
    }

    public void resetState() {
        stopLoading();
        // Stops both spinners first, then announces more items again and clears the loading flag.
        initLoadMore();
    }

    // ---- the load-more footer ----

    private View loadMoreFooter;
    /**
     * 0 by default, so any non-empty list can show the footer.
     */
    private int smallPageSize;

    /** A footer below the rows, shown while a next page is announced (setHasMoreItems). */
    public void setLoadMoreFooter(View footer) {
        if (loadMoreFooter != null) {
            // The old footer is taken out before the new one goes in, so the list holds at most
            // one load-more footer from here.
            removeFooterView(loadMoreFooter);
        }
        loadMoreFooter = footer;
        // The inner list adds footers through its adapter, so the footer only goes in if an
        // adapter is already set.
        addFooterView(footer);
        updateLoadMoreFooter(innerItemCount());
    }

    /** A list with fewer rows than this shows no load-more footer; 0 turns the check off. */
    public void setSmallPageSize(int smallPageSize) {
        this.smallPageSize = smallPageSize;
        updateLoadMoreFooter(innerItemCount());
    }

    /** A page arrived and the list now holds itemCount rows: both spinners stop. */
    public void onLoadMoreSuccess(int itemCount) {
        stopLoading();
        // Uses the count passed in as the new row total rather than reading the adapter.
        updateLoadMoreFooter(itemCount);
    }

    private int innerItemCount() {
        return recyclerView.getExtendedAdapter() == null ? 0 : recyclerView.getExtendedAdapter().getInnerItemCount();
    }

    private void updateLoadMoreFooter(int rows) {
        if (loadMoreFooter != null) {
            // Shown when more items are announced and the list has rows, at least smallPageSize of
            // them. With smallPageSize 20, 15 rows hide the footer and 20 rows show it; with 0,
            // any non-empty list shows it.
            boolean show = recyclerView.hasMoreItems() && rows > 0 && rows >= smallPageSize;
            loadMoreFooter.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
