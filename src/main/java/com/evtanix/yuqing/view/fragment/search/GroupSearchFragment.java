/*
 * Paged list of group search results for one type and title. readArguments reads type, total and
 * title, and createFragmentView inflates the list, header and footer before configuring the list.
 * loadInitialData then requests the first page. Each request goes through requestData to
 * ApiClient.searchGroup with a SearchCallback, which on success refreshes the total header before
 * merging the page into the adapter via the static accessors. Scrolling to the end increments page
 * and requests the next one without the progress indicator.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.GroupSearchDetail;
import com.evtanix.yuqing.bean.search.GroupSearchList;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.utils.UITools;
import com.evtanix.yuqing.view.adapter.GroupSearchAdapter;
import com.evtanix.yuqing.view.base.BaseFragment;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class GroupSearchFragment extends BaseFragment {

    public static final Factory Companion = new Factory();

    private String type;
    private String title;
    private Integer total;
    private SwipRefreshRecyclerView recyclerView;
    private GroupSearchAdapter adapter;
    private AppCompatTextView bottomView;
    /**
     * 1-based page number sent with each request; only the load-more listener advances it.
     */
    private int page = 1;
    /**
     * Threshold for the end-of-list hint: when all loaded items number fewer than this, bottomView
     * is shown.
     */
    private int pageSize = 5;

    private View headerView;
    private View footerView;


    /**
     * Fills the header's count line once, acting only while tvTotal is still GONE and total is
     * non-zero, so later pages leave it alone. The suffix uses 家 for type 投资机构 and 个 otherwise.
     * Type 集团 with total 12 therefore passes "12" and "个相关集团" to intervalText, along with
     * color_F0330D.
     */
    private final void updateTotalText() {
        // total显隐
        AppCompatTextView totalView = (headerView == null) ? null : headerView.findViewById(R.id.tvTotal);
        if ((totalView != null) && (totalView.getVisibility() == View.GONE)) {
            if ((total != null) && (total != 0)) {
                totalView.setVisibility(View.VISIBLE);

                                String s = String.valueOf(total);
                String label = type;
                String string = (Intrinsics.areEqual(label, "投资机构") ? "家" : "个") + "相关" + label;
                totalView.setText(UITools.INSTANCE.intervalText("为您找到", "", string, 1f, 1f, 1f, null, s, 1f, 1f, null, 0, null, null, R.color.color_F0330D, null, null, null, 1f, 1f, null, 0, null, null, 0, null, null, null, 1f, 1f, null, 0, null, 0));
            }
        }
    }

    /**
     * Merges one page into the adapter. An empty or missing list keeps existing items, or shows a
     * single EmptyData row with a retry when there are none. Page 1 replaces the items, and later
     * pages are appended to them.
     */
    private final void bindSearchResult(GroupSearchList result) {
        // 请求结果展示
        List<GroupSearchDetail> list = (result == null) ? null : result.getList();
        if ((list == null) || (list.isEmpty())) {
            List items = (adapter == null) ? null : adapter.getItems();
            if ((items == null) || (items.isEmpty())) {
                if (adapter != null) {
                    List data1 = new ArrayList();
                    data1.add(new EmptyData(() -> {
                        requestData(true);
                        return Unit.INSTANCE;
                    }));

                    adapter.setItems(data1);
                }
            }
        } else if (page != 1) {
            if (adapter != null) {
                List data1 = new ArrayList();
                if (adapter != null) {
                    List items1 = adapter.getItems();

                    if (items1 != null) {
                        data1.addAll(items1);
                    }
                }
                data1.addAll(list);

                adapter.setItems(data1);
            }
        } else {
            if (adapter != null) {
                adapter.setItems(list);
            }
        }

        // Re-read after the merge so the size check below counts every loaded item, not just this
        // page.
        List data1 = (adapter == null) ? null : adapter.getItems();
        // 数据不足一页时，提示底部已经浏览
        if ((list != null) && (!(list.isEmpty()))) {
            // Reached only with a non-empty list, so result is non-null here. Fewer than five
            // loaded items shows the bottom hint. Otherwise, once next_page is false, the footer
            // is added a single time. For example, a first page of 3 items shows the hint, while
            // 10 items with no next page get the footer.
            if ((data1 != null) && !(data1.isEmpty()) && data1.size() < pageSize) {
                if (bottomView != null) {
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else if (Intrinsics.areEqual(result.getNext_page(), Boolean.FALSE)) {
                // 无下一页时，添加footer
                boolean containFooter = (recyclerView == null) || recyclerView.containsFooterView(footerView);

                // containFooter is also true when recyclerView is null, which skips the add and
                // prevents a duplicate footer.
                if (!containFooter) {
                    if (footerView != null) {
                        recyclerView.addFooterView(footerView);
                    }
                }
            }
        }

        if (recyclerView != null) {
            Boolean nextPage = (result == null) ? null : result.getNext_page();
            // Load more stays enabled only when next_page is exactly true; null counts as no
            // further pages.
            recyclerView.setHasMoreItems(nextPage != null && nextPage);
        }
        if (recyclerView != null) {
            recyclerView.finishLoading();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessors that let SearchCallback reach this fragment's private adapter and methods.
     */
    public static final GroupSearchAdapter getAdapter(GroupSearchFragment fragment) {
        return fragment.adapter;
    }

    public static final void refreshTotalText(GroupSearchFragment fragment) {
        fragment.updateTotalText();
    }

    public static final void bindResult(GroupSearchFragment fragment, GroupSearchList result) {
        fragment.bindSearchResult(result);
    }

    final void requestData(boolean showLoading) {
        ApiClient.getInstance().searchGroup(type, title, page, new SearchCallback(showLoading, this));
    }

    private final void initRecyclerView() {
        String label = type;
        if (label == null) {
            label = "集团";
        }
        // A null type falls back to the label 集团 for the adapter.
        adapter = new GroupSearchAdapter(mContext, null, label, title);

        if (recyclerView != null) {
            recyclerView.setPullToRefreshEnabled(false);
            recyclerView.setLoadMoreListener(() -> {
                page++;
                requestData(false);
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            recyclerView.setAdapter(new ExtendedRecyclerAdapter(adapter));
            if (headerView != null) {
                // Header is added only for a non-zero total.
                if ((total != null) && (total != 0)) {
                    // 添加header
                    recyclerView.addHeaderView(headerView);
                }
            }
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
            // Bundle.getInt returns 0 when the key is absent, so a missing total becomes 0 rather
            // than null and adds no header.
            total = arguments.getInt("total");
            title = arguments.getString("title");
        }
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        requestData(true);
    }

    @Override
    protected View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = null;

        mContentView = inflater == null ? null : inflater.inflate(R.layout.fragment_group_search, container, false);
        recyclerView = mContentView == null ? null : (SwipRefreshRecyclerView) mContentView.findViewById(R.id.recycleView);
        bottomView = mContentView == null ? null : (AppCompatTextView) mContentView.findViewById(R.id.tvBottomView);
        // Header and footer use the list as parent for layout params but stay detached until
        // added.
        headerView = inflater == null ? null : inflater.inflate(R.layout.header_group_search, recyclerView, false);
        footerView = inflater == null ? null : inflater.inflate(R.layout.footer_group_search, recyclerView, false);

        initRecyclerView();

        return mContentView;
    }

    public static final class Factory {

        private Factory() {
        }

        public final GroupSearchFragment newInstance(String type, Integer total, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            // total and title are stored only when non-null; type is always stored.
            if (total != null) {
                bundle.putInt("total", total);
            }

            if (title != null) {
                bundle.putString("title", title);
            }
            GroupSearchFragment groupSearchFragment = new GroupSearchFragment();
            groupSearchFragment.setArguments(bundle);
            return groupSearchFragment;
        }

    }
}
