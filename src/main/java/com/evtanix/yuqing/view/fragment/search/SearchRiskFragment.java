/*
 * Shows the risk search screen for search type 2, where result rows open company details. With an
 * empty keyword it shows search history as a collapsible list; otherwise it shows a paged result
 * list under area and industry filter tabs. Search history is its only record list, and clicks on
 * results or tags save the current keyword as a search record. The inherited paging state (page,
 * keyword, recyclerView, resultAdapter, header and footer) is shared by the load-more listener,
 * the filter listeners and renderResult, and every new query sets page to 1 first.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.bean.search.SearchRiskInfo;
import com.evtanix.yuqing.helper.AsyncHelper;
import com.evtanix.yuqing.tracking.EventTracker;
import com.evtanix.yuqing.utils.IntentHelper;
import com.evtanix.yuqing.utils.AreaDataManager;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.adapter.search.SearchCommonAdapter;
import com.evtanix.yuqing.view.adapter.search.SearchLogItemAdapter;
import com.evtanix.yuqing.view.adapter.search.OnTagClickListener;
import com.evtanix.yuqing.view.adapter.search.ItemClickListener;
import com.evtanix.yuqing.view.adapter.search.OnVisitRecordClickListener;
import com.evtanix.yuqing.view.base.BaseSearchFragment;
import com.evtanix.yuqing.widget.industry.manager.IndustryDataManager;
import com.evtanix.yuqing.widget.select.view.SearchOtherFilterTabView;
import com.evtanix.yuqing.mvp.presenter.RiskSearchPresenter;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;

import java.util.List;

public class SearchRiskFragment extends BaseSearchFragment<SearchRiskFragment, RiskSearchPresenter> {
    private ViewGroup logContainer;
    private AppCompatTextView logTitleView;

    /**
     * Whether the history list shows all of its rows. It starts true, tapping the title flips it,
     * and it is passed to updateLimit with a cap of 3. The title's end drawable is
     * show_history_down while true and show_history_up while false.
     */
    private boolean expanded = true;

    private SearchLogItemAdapter logAdapter;
    private TextView countView;
    private SearchOtherFilterTabView filterTabView;
    /**
     * Set on the first drag of the result list so the ".hdpm" event is tracked only once. Nothing
     * in this class resets it.
     */
    private boolean hasReportedScroll;

    /**
     * Takes no keyword and sets no arguments.
     */
    public static SearchRiskFragment newInstance() {
        return new SearchRiskFragment();
    }



    @Override
    protected int getSearchType() {
        // Type 2 is passed to every presenter call in this class and matches
        // setSearchRequsetType(2) and the adapter built with 2.
        return 2;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_risk, container, false);
    }

    @Override
    public void initResultView(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setOnePageSize(10);
        // The pre-increment stores the requested page number: after page 1 the listener asks for
        // 2, and page stays 2 when renderResult runs.
        recyclerView.setLoadMoreListener(() -> getPresenter().loadSearchResult(false, getSearchType(), keyword, ++page, filterTabView.getFilterData()));
        recyclerView.getInnerRecyclerView().setClipChildren(false);
        recyclerView.getInnerRecyclerView().setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        footerView = LayoutInflater.from(context).inflate(R.layout.search_recycle_footview, recyclerView, false);
        showAllDataView = footerView.findViewById(R.id.show_all_data);
        headerView = LayoutInflater.from(context).inflate(R.layout.search_recycle_headview, recyclerView, false);
        countView = headerView.findViewById(R.id.data_numers);
        ((TextView) (headerView.findViewById(R.id.data_numers_desc))).setText(R.string.search_top_tip_company);
        resultAdapter = new SearchCommonAdapter(context, 2);
        // The company page opens only for a non-empty org id, but the current keyword is saved as
        // a search record in every case.
        resultAdapter.setOnItemClickListener((ItemClickListener<SearchRiskInfo.ListDTO>) (index, dto) -> {
            EventTracker.trackSearchClick(getPageName(), keyword, ".qiye.list.", index);
            AsyncHelper.execute(context, () -> {
                if (!CommonUtils2.isEmpty(dto.getOrg_id())) {
                    IntentHelper.openCompanyDetail(getContext(), dto.getOrg_id());
                }
                getPresenter().saveSearchRecord(getSearchType(), keyword);
                return null;
            });

        });
        // The tag page opens only for non-empty content; the current keyword is saved as a search
        // record in every case.
        resultAdapter.setOnTagClickListener((OnTagClickListener<String, String>) (content, code) -> {
            AsyncHelper.execute(context, () -> {
                if (!CommonUtils2.isEmpty(content)) {
                    IntentHelper.openTagPage(context, content);
                }
                getPresenter().saveSearchRecord(getSearchType(), keyword);
                return null;
            });
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !hasReportedScroll) {
                    EventTracker.trackSearchClick(getPageName(), keyword, ".hdpm", -1);
                    hasReportedScroll = true;
                }
            }
        });
        recyclerView.setAdapter(new ExtendedRecyclerAdapter(resultAdapter));
        recyclerView.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
        recyclerView.setPullToRefreshEnabled(false);
        recyclerView.initLoadMore();
    }

    @Override
    public void initFilterView(View view) {
        filterTabView = view.findViewById(R.id.select_filter_view);
        filterTabView.setSearchRequsetType(2);
        filterTabView.addTab(getResources().getString(R.string.filter_tab_all_area), AreaDataManager.getInstance(context)
                .getAreaList(), 1);
        filterTabView.addTab(getResources().getString(R.string.filter_tab_all_project),
                IndustryDataManager.getInstance(context).getIndustryList(), 2);
        appBarLayout = view.findViewById(R.id.app_bar);
        filterTabView.setTabViewShowListener(index -> {
            EventTracker.trackFilterTab(getPageName(), index, keyword);
            getPresenter().saveSearchRecord(getSearchType(), keyword);
        });
        // Closing the tabs restarts from page 1 and reads the filters back from filterTabView.
        filterTabView.setTabViewDismissListener(data -> {
            page = 1;
            getPresenter().loadSearchResult(true, getSearchType(), keyword, page, filterTabView.getFilterData());
        });
    }

    @Override
    public void refresh() {
        // The rows are cleared and page goes back to 1, so renderResult treats the reloaded answer
        // as a first page.
        super.refresh();
        resultAdapter.clear();
        page = 1;
        getPresenter().loadSearchResult(true, getSearchType(), keyword, page, filterTabView.getFilterData());
    }

    @Override
    public void initRecordView(View view) {
        // The history block stays hidden until showSearchRecords has records. Its list has nested
        // scrolling turned off so it does not scroll on its own inside the page.
        logContainer = view.findViewById(R.id.search_log_recycler);
        logContainer.setVisibility(View.GONE);
        logTitleView = logContainer.findViewById(R.id.search_log_title);
        RecyclerView logListView = logContainer.findViewById(R.id.recyclerView1);
        logListView.setHasFixedSize(true);
        logListView.setLayoutManager(new LinearLayoutManager(getContext()));
        logListView.setNestedScrollingEnabled(false);
        logAdapter = new SearchLogItemAdapter();
        logAdapter.setItemClickListener(new OnVisitRecordClickListener<SearchRecordAndVisLogInfo.SearchRecordsDTO>() {

            @Override
            public void onDelete(SearchRecordAndVisLogInfo.SearchRecordsDTO searchRecordsDTO) {
                // The 0 selects the search history list, the same value that deleteAllRecords(0)
                // uses. The row is removed only when the callback reports an event and returns the
                // record.
                getPresenter().deleteRecord(getSearchType(), searchRecordsDTO, 0, (hasEvent, dto) -> {
                    if (hasEvent && dto != null) {
                        appendLog(dto);
                    }
                });

            }

            @Override
            public void onItemClick(int position, SearchRecordAndVisLogInfo.SearchRecordsDTO dto) {
                EventTracker.trackClick(getPageName(),".lishi.list."+position);
                EventTracker.trackClick(getPageName(), ".lishifangwen.list." + position);

                AsyncHelper.execute(context, () -> {
                    // A null entry or one with empty content is tracked and nothing else happens;
                    // otherwise the word is saved again and searched.
                    if (dto != null && !CommonUtils2.isEmpty(dto.getContent())) {
                        getPresenter().saveSearchRecord(getSearchType(), dto.getContent());
                        startSearch(dto.getContent(), null);
                    }
                    return null;
                });
            }
        });
        logContainer.findViewById(R.id.delete_all).setOnClickListener(v -> deleteAllRecords(0));
        // Each tap flips expanded, applies the cap of 3 and swaps the arrow to match the new
        // state.
        logTitleView.setOnClickListener(v -> {
            expanded = !expanded;
            logAdapter.updateLimit(expanded, 3);
            logTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, expanded ? R.drawable.show_history_down : R.drawable.show_history_up), null);
        });

        logListView.setAdapter(logAdapter);
    }

    @Override
    public void showSearchRecords(List<SearchRecordAndVisLogInfo.SearchRecordsDTO> logs) {
        // Example: 5 records with expanded true set show_history_down and call updateLimit(true,
        // 3). 2 records remove the drawable, but the title stays clickable.
        if (!CommonUtils2.isEmptyList(logs)) {
            //先清空，再把新数据插入
            logAdapter.clear();
            logAdapter.addData(logs);
            logContainer.setVisibility(View.VISIBLE);
            if (logs.size() > 3) {
                logTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, expanded ? R.drawable.show_history_down : R.drawable.show_history_up), null);
                logAdapter.updateLimit(expanded, 3);
            } else {
                logTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            logContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearResult(boolean hasData) {
        // Each field is checked for null, so this does not throw if it is called before the views
        // have been built.
        if (resultAdapter != null) {
            resultAdapter.clear();
        }
        if (countView != null) {
            countView.setText(String.valueOf(0));
        }
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
        if (recyclerView != null && recyclerView.hasFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }
        if (filterTabView != null) {
            filterTabView.setHasData(0);
        }
    }

    @Override
    public void search(String searchWord, boolean isMove, SearchConditionInfo.ListDTO.ContentDTO selectedCondition) {
        super.search(searchWord, isMove, selectedCondition);
        // An empty word switches to history mode: keyword takes that value and records are
        // requested instead of results.
        if (!CommonUtils2.isNotEmpty(searchWord)) {
            keyword = searchWord;
            getPresenter().loadRecords(getSearchType());
        } else {
            // The same keyword without isMove does nothing; isMove forces a reload. Otherwise the
            // filters are reset and paging restarts at 1.
            if (!isMove && TextUtils.equals(keyword, searchWord)) {
                return;
            }
            keyword = searchWord;
            filterTabView.reset();
            page = 1;
            getPresenter().loadSearchResult(true, getSearchType(), keyword, page, filterTabView.getFilterData());
        }
    }


    public void renderResult(SearchRiskInfo result,
                             List<SearchDetailAllInfo> newDetails) {
        // When there is no current keyword the result is ignored, and the history screen stays as
        // it is.
        if (CommonUtils2.isEmpty(keyword)) {
            return;
        }
        // The footer is removed first and added back only when there is no next page, so it is
        // never attached twice.
        if (recyclerView.hasFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }
        recyclerView.finishLoading();
        if (page == 1) {
            //清楚历史数据
            resultAdapter.clear();
        }
        resultAdapter.addData(newDetails, keyword);
        // 更新筛选tab数量
        filterTabView.setHasData(result.getTotal());
        countView.setText(String.valueOf(result.getTotal()));
        //判断是否有更多的数据
        recyclerView.setHasMoreItems(result.getNext_page());
        checkLoadMore();
        // On the last page the footer is attached and its "show all data" view is made visible.
        if (!result.getNext_page()) {
            if (!recyclerView.hasFooterView(footerView)) {
                recyclerView.addFooterView(footerView);
            }
            showAllDataView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Removes a deleted history row and updates the title. The toggle drawable stays while
     * getRawItemCount is above 3; otherwise it is removed, and the block hides once getItemCount
     * is 0. Example: with 4 rows, deleting one leaves 3, so the drawable goes and the block stays
     * visible.
     */
    public void appendLog(SearchRecordAndVisLogInfo.SearchRecordsDTO dto) {
        if (dto == null) {
            return;
        }
        logAdapter.remove(dto);
        if (logAdapter.getRawItemCount() > 3) {
            logTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, expanded ? R.drawable.show_history_down
                    : R.drawable.show_history_up), null);
        } else {
            logTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (logAdapter.getItemCount() == 0) {
                logContainer.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected String getPageName() {
        // The page name passed to every EventTracker call in this class.
        return "sousuo_fengxian";
    }
}
