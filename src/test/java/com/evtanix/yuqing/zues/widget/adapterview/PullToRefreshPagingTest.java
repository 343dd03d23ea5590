/*
 * Checks SwipRefreshRecyclerView's paging and refresh behaviour on a real layout. list builds one
 * with a fixed-height adapter, a page size of 10 and listeners that only count calls, then
 * measures and lays out the inner ExtendedRecyclerView so its rows are actually placed. The tests
 * read the counters and checkLoadMore to see when another page is asked for, and use the outer
 * view's footer and refresh methods.
 */
package com.evtanix.yuqing.zues.widget.adapterview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshPagingTest {

    /**
     * One-element arrays so the listener lambdas can increment a count; JUnit makes a new test
     * instance per test, so each test starts from zero.
     */
    private final int[] loads = new int[1];
    private final int[] refreshes = new int[1];

    private SwipRefreshRecyclerView list(int rows) {
        SwipRefreshRecyclerView view = new SwipRefreshRecyclerView(RuntimeEnvironment.getApplication());
        view.setAdapter(new Rows(rows));
        view.setOnePageSize(10);
        view.setLoadMoreListener(() -> loads[0]++);
        view.setPullToRefreshListener(() -> refreshes[0]++);
        view.initLoadMore();
        ExtendedRecyclerView inner = view.getInnerRecyclerView();
        // Each row is 100 pixels high and the list 5000, so up to 50 rows fit and every row of
        // these short lists is on screen after layout.
        inner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        inner.layout(0, 0, 1000, 5000);
        return view;
    }

    @Test
    public void lastRowAsksForOnePageUntilTheLoadFinishes() {
        // 10 rows make one full page of 10 and the last row is visible, so layout itself asks for
        // the next page.
        SwipRefreshRecyclerView view = list(10);
        ExtendedRecyclerView inner = view.getInnerRecyclerView();
        assertEquals("laying out a list whose last row shows asks for the next page", 1, loads[0]);
        assertFalse("a page is already loading", inner.checkLoadMore());
        view.finishLoadMore();
        assertTrue(inner.checkLoadMore());
        view.showLoadMoreError();
        // After an error and the no-more-items flag no further page is asked for; the total stays
        // at two loads.
        view.setHasMoreItems(false);
        assertFalse("no more pages announced", inner.checkLoadMore());
        assertEquals(2, loads[0]);
    }

    @Test
    public void shortFirstPageLoadsNothingMore() {
        // 3 rows fall short of the page size of 10, so no further page is asked for.
        SwipRefreshRecyclerView view = list(3);
        assertFalse(view.getInnerRecyclerView().checkLoadMore());
        assertEquals(0, loads[0]);
    }

    @Test
    public void footersFollowRowsAndPullRefreshReachesTheListener() {
        SwipRefreshRecyclerView view = list(2);
        TextView footer = new TextView(RuntimeEnvironment.getApplication());
        view.addFooterView(footer);
        assertTrue(view.hasFooterView(footer));
        // The adapter now counts 2 rows plus 1 footer.
        assertEquals(3, view.getAdapter().getItemCount());
        view.removeFootView(footer);
        assertFalse(view.containsFooterView(footer));

        // autoRefresh calls the pull-to-refresh listener once and leaves the view refreshing until
        // finishRefresh.
        view.autoRefresh();
        assertTrue(view.isRefreshing());
        assertEquals(1, refreshes[0]);
        view.finishRefresh();
        assertFalse(view.isRefreshing());
    }

    /**
     * Adapter of count plain TextView rows, each 100 pixels high and showing its position as text.
     */
    static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
