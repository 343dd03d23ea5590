/*
 * Shows the boss search screen for search type 1. With an empty keyword it shows search history
 * labels and a visit log; otherwise it shows a paged result list under area and industry filter
 * tabs. The overridden init hooks build these blocks, and renderResult, showSearchRecords,
 * showVisitRecords and clearResult take the data to display. The inherited fields page, keyword,
 * recyclerView, resultAdapter, headerView, footerView and showAllDataView are shared by the
 * load-more listener, the filter listeners and renderResult, so every new query sets page back to
 * 1 before it loads. Clicks are tracked through EventTracker and stored as search or visit records
 * through the presenter.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchBossInfo;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.helper.AsyncHelper;
import com.evtanix.yuqing.tracking.EventTracker;
import com.evtanix.yuqing.utils.IntentHelper;
import com.evtanix.yuqing.utils.AreaDataManager;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.adapter.search.SearchCommonAdapter;
import com.evtanix.yuqing.view.adapter.search.SearchVisItemAdapter;
import com.evtanix.yuqing.view.adapter.search.ItemClickListener;
import com.evtanix.yuqing.view.adapter.search.OnVisitRecordClickListener;
import com.evtanix.yuqing.view.base.BaseSearchFragment;
import com.evtanix.yuqing.view.customview.FlowLayout;
import com.evtanix.yuqing.widget.industry.manager.IndustryDataManager;
import com.evtanix.yuqing.widget.select.view.SearchOtherFilterTabView;
import com.evtanix.yuqing.mvp.presenter.BossSearchPresenter;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;

import java.util.List;

public class SearchBossFragment extends BaseSearchFragment<SearchBossFragment, BossSearchPresenter> {
    private android.view.ViewGroup logContainer;
    private AppCompatImageButton loadMoreVisButton;

    /**
     * Whether the visit log shows all of its rows. It starts true and the more button flips it,
     * then passes it to updateLimit with a cap of 6 and rotates the arrow: 0 when expanded, 180
     * when collapsed.
     */
    private boolean expanded = true;
    private SearchVisItemAdapter visAdapter;

    private ViewGroup flexContainer;
    private AppCompatImageButton loadMoreSearchButton;
    private FlowLayout labelLayout;
    private TextView countView;
    private SearchOtherFilterTabView filterTabView;
    /**
     * Set on the first drag of the result list so the ".hdpm" event is tracked only once. Nothing
     * in this class resets it.
     */
    private boolean hasReportedScroll;

    /**
     * Stores the keyword in the arguments Bundle under "keyword". Nothing in this class reads that
     * key back.
     */
    public static SearchBossFragment newInstance(String keyword) {
        SearchBossFragment fragment = new SearchBossFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the visit log block and keeps it hidden until showVisitRecords has rows. It wires
     * per-row delete, row click, delete-all for list 1 and the expand toggle.
     */
    private void initVisLog(View view) {
        logContainer = view.findViewById(R.id.search_layout_vis_log);
        logContainer.setVisibility(View.GONE);
        loadMoreVisButton = logContainer.findViewById(R.id.load_more_vis);
        RecyclerView logListView = logContainer.findViewById(R.id.recyclerView1);
        logListView.setHasFixedSize(true);
        logListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so this inner list does not scroll on its own inside the
        // page.
        logListView.setNestedScrollingEnabled(false);
        visAdapter = new SearchVisItemAdapter();
        visAdapter.setItemClickListener(new OnVisitRecordClickListener<SearchRecordAndVisLogInfo.VisitRecordsDTO>() {


            @Override
            public void onDelete(SearchRecordAndVisLogInfo.VisitRecordsDTO visitRecordsDTO) {
                // The 1 selects the visit list, the same value that deleteAllRecords(1) uses. The
                // row leaves the UI only when the callback reports an event and returns the
                // record.
                getPresenter().deleteRecord(getSearchType(), visitRecordsDTO, 1, (hasEvent, dto) -> {
                    if (hasEvent && dto != null) {
                        appendVisit(dto);
                    }
                });
            }

            @Override
            public void onItemClick(int position, SearchRecordAndVisLogInfo.VisitRecordsDTO dto) {
                EventTracker.trackClick(getPageName(), ".lishifangwen.list." + position);
                AsyncHelper.execute(context, () -> {
                    // The visit is saved again only when ext is present, and the detail page opens
                    // only when ext also has a non-empty id. A row without ext is tracked and
                    // nothing else happens.
                    if (dto.getExt() != null) {
                        getPresenter().saveVisitRecord(getSearchType(), 1, dto.getContent(), dto.getExt()
                                .getId(), dto.getExt().getIcon());
                    }
                    if (dto.getExt() != null && !TextUtils.isEmpty(dto.getExt().getId())) {
                        IntentHelper.openBossDetail(getContext(), dto.getExt().getId());
                    }
                    return null;
                });
            }
        });
        logContainer.findViewById(R.id.delete_all).setOnClickListener(v -> deleteAllRecords(1));
        loadMoreVisButton.setOnClickListener(v -> {
            expanded = !expanded;
            // Example: with 9 rows and expanded true, one tap sets expanded to false and calls
            // updateLimit(false, 6). A second tap calls updateLimit(true, 6) again.
            visAdapter.updateLimit(expanded, 6);
            loadMoreVisButton.setRotation(expanded ? 0 : 180);
        });
        logListView.setAdapter(visAdapter);
    }

    /**
     * Removes the given record from the visit log, then syncs the chrome. The button shows only
     * when more than 6 rows remain. The whole block hides once the list
     * is empty.
     */
    public void appendVisit(SearchRecordAndVisLogInfo.VisitRecordsDTO dto) {
        if (dto == null) {
            return;
        }
        visAdapter.remove(dto);
        // Example: with 7 rows, deleting one leaves 6, which is not above 6, so the button hides
        // while the block stays visible. Deleting the last row leaves 0 and hides the whole block.
        if (visAdapter.getItemCount() > 6) {
            loadMoreVisButton.setVisibility(View.VISIBLE);
        } else {
            loadMoreVisButton.setVisibility(View.GONE);
            if (visAdapter.getItemCount() == 0) {
                logContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_search_boss, container, false);
        // Only the visit log is wired when the view is inflated; the other blocks are wired by the
        // initResultView, initFilterView and initRecordView overrides.
        initVisLog(root);
        return root;
    }

    @Override
    protected int getSearchType() {
        // Type 1 is passed to every presenter call in this class. It matches
        // setSearchRequsetType(1) and the SearchCommonAdapter built with 1.
        return 1;
    }

    public void renderResult(SearchBossInfo result,
                             List<SearchDetailAllInfo> newDetails) {
        // When there is no current keyword the result is ignored, and the empty-keyword screen
        // stays as it is.
        if (CommonUtils2.isEmpty(keyword)) {
            return;
        }
        // The footer is removed first and added back only when there is no next page. This way it
        // is never attached twice and never sits below a list that can still load more.
        if (recyclerView.hasFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }
        recyclerView.finishLoading();
        // A fresh query (search, refresh or filter dismiss) sets page to 1, and load-more raises
        // it. So only the first page replaces the rows; later pages are appended to them.
        if (page == 1) {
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


    @Override
    public void initResultView(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setOnePageSize(10);
        // The pre-increment stores the requested page number: after page 1 the listener asks for
        // 2, and page stays 2 when renderResult runs.
        recyclerView.setLoadMoreListener(() -> getPresenter().loadSearchResult(false, getSearchType(), keyword, ++page,
                filterTabView.getFilterData()));
        recyclerView.getInnerRecyclerView().setClipChildren(false);
        recyclerView.getInnerRecyclerView().setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The footer and header are inflated against the list without being attached to it. The
        // header holds the total count view and starts hidden.
        footerView = LayoutInflater.from(context).inflate(R.layout.search_recycle_footview, recyclerView, false);
        showAllDataView = footerView.findViewById(R.id.show_all_data);
        headerView = LayoutInflater.from(context).inflate(R.layout.search_recycle_headview, recyclerView, false);
        countView = headerView.findViewById(R.id.data_numers);
        ((TextView) (headerView.findViewById(R.id.data_numers_desc))).setText(R.string.search_top_tip_boss);
        resultAdapter = new SearchCommonAdapter(context, 1);
        recyclerView.setAdapter(new ExtendedRecyclerAdapter(resultAdapter));
        recyclerView.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
        recyclerView.setPullToRefreshEnabled(false);
        resultAdapter.setOnItemClickListener((ItemClickListener<SearchBossInfo.ListDTO>) (index, dto) -> {
            EventTracker.trackPersonClick(getPageName(), keyword, ".laoban.list.", index,   dto.getPsnl_name(), dto.getIfind_psnl_id());
            // Opens the boss detail, then stores the click twice, once with 0 and once with 1.
            // Both calls use the same name, id and image URL built by toImageUrl.
            AsyncHelper.execute(context, () -> {
                IntentHelper.openBossDetail(getContext(), dto.getIfind_psnl_id());
                getPresenter().saveVisitRecord(getSearchType(), 0, dto.getPsnl_name(),
                        dto.getIfind_psnl_id(), CommonUtils2.toImageUrl(dto.getPsnl_image()));
                getPresenter().saveVisitRecord(getSearchType(), 1, dto.getPsnl_name(),
                        dto.getIfind_psnl_id(), CommonUtils2.toImageUrl(dto.getPsnl_image()));
                return null;
            });
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING&&!hasReportedScroll){
                    EventTracker.trackSearchClick(getPageName(),keyword,".hdpm",-1);
                    hasReportedScroll = true;
                }
            }
        });
        recyclerView.initLoadMore();
    }

    @Override
    public void initFilterView(View view) {
        filterTabView = view.findViewById(R.id.select_filter_view);
        // Request type 1 matches getSearchType. The area list is added as tab 1 and the industry
        // list as tab 2.
        filterTabView.setSearchRequsetType(1);
        filterTabView.addTab(getResources().getString(R.string.filter_tab_all_area), AreaDataManager.getInstance(context).getAreaList(), 1);
        filterTabView.addTab(getResources().getString(R.string.filter_tab_all_project), IndustryDataManager.getInstance(context).getIndustryList(), 2);
        appBarLayout = view.findViewById(R.id.app_bar);
        // Opening a tab tracks its index and saves the current keyword as a search record.
        filterTabView.setTabViewShowListener(index -> {
            EventTracker.trackFilterTab(getPageName(),index,keyword);
            getPresenter().saveSearchRecord(getSearchType(), keyword);
        });
        // Closing the tabs restarts from page 1 with the filter data that the listener passes in.
        filterTabView.setTabViewDismissListener(data -> {
            page = 1;
            getPresenter().loadSearchResult(true, getSearchType(), keyword, page, data);
        });
    }

    @Override
    public void refresh() {
        // The rows are cleared before the reload so old results are gone while the request runs.
        // Page goes back to 1 so renderResult treats the answer as a first page.
        super.refresh();
        resultAdapter.clear();
        page = 1;
        getPresenter().loadSearchResult(true, getSearchType(), keyword, page, filterTabView.getFilterData());

    }

    @Override
    public void initRecordView(View view) {
        // The history label block stays hidden until showSearchRecords has records.
        flexContainer = view.findViewById(R.id.search_layout_flex);
        flexContainer.setVisibility(View.GONE);
        loadMoreSearchButton = flexContainer.findViewById(R.id.load_more_search);
        labelLayout = flexContainer.findViewById(R.id.flbox_label);
        labelLayout.setMaxLines(2);
        loadMoreSearchButton.setOnClickListener(v -> {
            // The button switches the label rows between 2 and 6. At 2 it shows the up arrow and
            // allows 6; otherwise it shows the down arrow and goes back to 2. In both cases every
            // label is removed and rebuilt from the presenter's stored records.
            if (labelLayout.getMaxLines() == 2) {
                loadMoreSearchButton.setImageResource(R.drawable.show_history_up);
                labelLayout.removeAllViews();
                labelLayout.setMaxLines(6);
            } else {
                loadMoreSearchButton.setImageResource(R.drawable.show_history_down);
                labelLayout.removeAllViews();
                labelLayout.setMaxLines(2);
            }
            for (int i = 0; i < getPresenter().getSearchRecords().size(); i++) {
                // Each stored record is cast to SearchRecordsDTO, and i becomes the index that the
                // label's click tracking reports.
                addHistoryLabel(i, ((SearchRecordAndVisLogInfo.SearchRecordsDTO) getPresenter().getSearchRecords().get(i)).getContent());
            }
        });
        // Only this FlowLayout callback makes the more button visible; no other code in this class
        // shows it.
        labelLayout.setonEvent(() -> loadMoreSearchButton.setVisibility(View.VISIBLE));
        flexContainer.findViewById(R.id.delete_all).setOnClickListener(v -> deleteAllRecords(0));
    }


    /**
     * Inflates one history label. Tapping it tracks both history events with its index; when the
     * text is not empty, it also saves the text as a search record and starts a search with it.
     */
    private void addHistoryLabel(int index, String s) {
        View label = LayoutInflater.from(getContext()).inflate(R.layout.item_search_log_flex, labelLayout, false);
        ((TextView) label.findViewById(R.id.tvLabel)).setText(s);
        label.findViewById(R.id.tvLabel_layout).setOnClickListener(v -> {
            EventTracker.trackClick(getPageName(), ".lishi.list." + index);
            EventTracker.trackClick(getPageName(), ".lishifangwen.list." + index);
            AsyncHelper.execute(context, () -> {
                if (!CommonUtils2.isEmpty(s)) {
                    getPresenter().saveSearchRecord(getSearchType(), s);
                    startSearch(s, null);
                }
                return null;
            });
        });
        labelLayout.addView(label);
    }

    @Override
    public void showSearchRecords(List<SearchRecordAndVisLogInfo.SearchRecordsDTO> logs) {
        // All labels are rebuilt on every call, so repeated calls do not pile up duplicates. A
        // list that isEmptyList treats as empty hides the block.
        if (!CommonUtils2.isEmptyList(logs)) {
            flexContainer.setVisibility(View.VISIBLE);
            labelLayout.removeAllViews();
            for (int i = 0; i < logs.size(); i++) {
                addHistoryLabel(i, logs.get(i).getContent());
            }
        } else {
            flexContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVisitRecords(List<SearchRecordAndVisLogInfo.VisitRecordsDTO> logs) {
        // Replaces the adapter contents. The cap of 6 and the more button apply only past 6 rows,
        // and the current expanded state is kept. Example: 8 rows show the button and call
        // updateLimit(expanded, 6); 4 rows hide it.
        if (!CommonUtils2.isEmptyList(logs)) {
            visAdapter.clear();
            visAdapter.addData(logs);
            logContainer.setVisibility(View.VISIBLE);
            if (logs.size() > 6) {
                loadMoreVisButton.setVisibility(View.VISIBLE);
                visAdapter.updateLimit(expanded, 6);
            } else {
                loadMoreVisButton.setVisibility(View.GONE);
            }
        } else {
            logContainer.setVisibility(View.GONE);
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
            // The same keyword without isMove does nothing, so submitting it again does not
            // reload. isMove forces a reload even when the word is unchanged.
            if (!isMove && TextUtils.equals(keyword, searchWord)) {
                return;
            }
            keyword = searchWord;
            // The filters are reset before the load, so a new keyword starts unfiltered. Paging
            // restarts from page 1.
            filterTabView.reset();
            page = 1;
            getPresenter().loadSearchResult(true, getSearchType(), keyword, page, filterTabView.getFilterData());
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
    protected String getPageName() {
        // The page name passed to every EventTracker call in this class.
        return "sousuo_laoban";
    }
}
