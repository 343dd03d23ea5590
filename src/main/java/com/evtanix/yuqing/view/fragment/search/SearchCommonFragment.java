/*
 * Shows paged search results for one search type, which is read from the "type" argument, together
 * with a filter tab bar, a header row holding the total count and an export button, and a footer
 * shown once no more pages remain. Searches start from applySearchKeyword, onPageSelected, refresh
 * and a dismissed filter tab, and each of these asks the presenter for page 1; loadNextPage asks
 * for the following page. Results come back through showSearchResult, which clears the list on
 * page 1 and appends on later pages. The keyword, the inherited page counter, sortIndex and the
 * FilterData owned by filterTabView are shared by all these paths. searchType must be set, as
 * createLayoutView does, before the header and filter tabs are built, because both branch on it.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbas.api.event.EventAction;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchCopyRightInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchFilterGroupItemsDTO;
import com.evtanix.yuqing.bean.search.SearchRiskInfo;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.presenter.search.SearchCommonPresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.adapter.search.SearchCommonAdapter;
import com.evtanix.yuqing.view.base.BaseSearchFragment;
import com.evtanix.yuqing.widget.select.view.SearchOtherFilterTabView;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;

import kotlin.Unit;

import java.util.List;

public class SearchCommonFragment extends BaseSearchFragment<SearchCommonFragment, SearchCommonPresenter> {


    /**
     * Filter tab bar that owns the FilterData sent with every search; it stays null until
     * initRecyclerView finds it in the layout.
     */
    private SearchOtherFilterTabView filterTabView;
    /**
     * Stays 0 when no "type" argument is given; 0 matches none of the branches, so no tip text,
     * tabs or tracking are chosen.
     */
    private int searchType;
    private TextView exportView;
    private TextView dataCountView;
    /**
     * Last sort position handled by onPageSelected; it starts at 0 and is set back to 0 for a new
     * keyword, so choosing position 0 right after a new keyword starts no search.
     */
    private int sortIndex;
    /**
     * 用户触发滚动
     */
    private boolean userScrolled;

    /**
     * Inflates the footer, whose show_all_data view appears when the last page is reached, and the
     * header that holds the count, the description and the export button; the header starts hidden
     * until loadData gets a nonzero total.
     */
    private void initHeadAndFootViews() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.search_recycle_footview, recyclerView, false);
        loadMoreView = footerView.findViewById(R.id.show_all_data);
        bottomView = LayoutInflater.from(activity).inflate(R.layout.search_recycle_headview, recyclerView, false);
        dataCountView = bottomView.findViewById(R.id.data_numers);
        bottomView.setVisibility(View.GONE);
        // The list lays out its header row even when gone, so a hidden header is given no height.
        bottomView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        exportView = bottomView.findViewById(R.id.export_data);
        TextView desc = bottomView.findViewById(R.id.data_numers_desc);

        // Each known type gets its own tip string, and only type 9 also forces the export button
        // visible; any other value leaves the layout's default text.
        if (searchType == 3) {
            desc.setText(R.string.search_top_tip_trademark);
        } else if (searchType == 5) {
            desc.setText(R.string.search_top_tip_copright);
        } else if (searchType == 4) {
            desc.setText(R.string.search_top_tip_patent);
        } else if (searchType == 2) {
            desc.setText(R.string.search_top_tip_company);
        } else if (searchType == 1) {
            desc.setText(R.string.search_top_tip_boss);
        } else if (searchType == 9) {
            desc.setText(R.string.search_top_tip_bidding);
            exportView.setVisibility(View.VISIBLE);
        }
        // The click listener is attached for every type, while only type 9 sets the button's
        // visibility here.
        exportView.setOnClickListener(this::onExportClick);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, and with no arguments at all searchType keeps its
     * current value.
     */
    private void readTypeArgument() {
        Bundle args = getArguments();
        if (args != null) {
            searchType = args.getInt("type");
        }
    }

    @Override
    public int getSearchType() {
        return searchType;
    }

    /**
     * Builds the result list: the header and footer are inflated first, then the adapter is
     * wrapped and installed, the header is attached, the click hooks are wired, and load-more is
     * started last once everything else is in place.
     */
    @Override
    public void initFilterView(final View rootView) {
        initHeadAndFootViews();
        recyclerView = rootView.findViewById(R.id.recycleView);
        // One page counts as 10 rows for the list's load-more logic.
        recyclerView.setOnePageSize(10);
        // Clipping is switched off so that child rows can draw outside their own bounds and the
        // list padding.
        recyclerView.getInnerRecyclerView().setClipChildren(false);
        recyclerView.getInnerRecyclerView().setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreListener(this::loadNextPage);
        adapter = new SearchCommonAdapter(getContext(), searchType);


        // The header and footer are added through the wrapping adapter, so the wrapper is what the
        // list receives.
        ExtendedRecyclerAdapter tmp = new ExtendedRecyclerAdapter(adapter);

        recyclerView.setAdapter(tmp);

        // Added only after the adapter is set, and it is the view whose height loadData later
        // switches between 0 and wrap content.
        recyclerView.addHeaderView(bottomView);
        recyclerView.setPullToRefreshEnabled(false);

        // Both click hooks go to presenter.trackClick; the final flag is false for the secondary
        // click and true for the item click.
        adapter.setSecondaryClickListener(this::onAdapterClickItem);
        adapter.setItemClickListener(this::onAdapterLongClickItem);
        adapter.setConverter((SearchRiskInfo.ListDTO item, String schemeUrl) -> onRiskItemClick(item, schemeUrl));


        // Only the dragging state does anything here: the first drag marks userScrolled, and
        // applySearchKeyword clears it again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (!userScrolled) {
                            userScrolled = true;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        recyclerView.initLoadMore();
    }


    /**
     * Builds the filter tabs for the current type; the third argument of addFilterTab is the tab
     * id, with 1 for area, 2 for industry, 4 for time and 5 for type.
     */
    @Override
    public void initRecyclerView(View rootView) {
        filterTabView = rootView.findViewById(R.id.select_filter_view);
        filterTabView.setSearchRequestType(searchType);
        appBarLayout = rootView.findViewById(R.id.app_bar);

        filterTabView.setTabViewShowListener(
                this::onTabViewShow
        );

        filterTabView.setTabViewDismissListener(
                this::onTabViewDismiss);

        //企业和高管搜索初始化地区、行业筛选条件
        if (searchType == 2 || searchType == 1) {
            // Area choices come from the root rows of the city database, and industry choices come
            // from the cached "industry_filter_new.json" list.
            filterTabView.addFilterTab(getResources().getString(R.string.filter_tab_all_area),
                    CityDatabaseHelper
                            .getInstance()
                            .queryRootAreas(CityDatabaseHelper.AREA_DB_INDEX), 1);

            filterTabView.addFilterTab(getResources().getString(R.string.filter_tab_all_project),
                    FilterUtils.loadCachedList(
                            activity,
                            "industry_filter_new.json",
                            FilterBean.class
                    ), 2);
        }

        if (searchType == 5) {
            // Year choices are built from the year filters already present in the tab view's
            // FilterData.
            filterTabView.addFilterTab(getResources().getString(R.string.filter_tab_time),
                    SearchFilterUtils.buildPublishYearFilters(null, filterTabView.getFilterData().getYearfilters()), 4);
        }

        if (searchType == 5) {
            // The hasPopup(5) check keeps a second type tab from being added if this method runs
            // again.
            if (!filterTabView.hasPopup(5)) {
                filterTabView.addFilterTab(getResources().getString(R.string.filter_tab_type),
                        FilterUtils.getCopyrightFilters(), 5);
            }
        }

        if (searchType == 3) {
            // Types 3 and 4 start with null group data; applyFilterGroupReset and
            // applyFilterGroupSelection later load server group data into the same tabs.
            filterTabView.loadTrademarkFilters(null, false);

        }
        if (searchType == 4) {
            filterTabView.loadPatentFilters(null, false);
        }

        if (searchType == 9) {
            filterTabView.loadBiddingFilters();
        }
    }

    /**
     * searchType is read here, before the header and filter tabs that depend on it are built.
     */
    @Override
    protected View createLayoutView(LayoutInflater inflater, ViewGroup containerView) {
        View view = inflater.inflate(R.layout.fragment_search_common, containerView, false);
        readTypeArgument();
        return view;
    }

    /**
     * 切换时间排序后重新搜索
     */
    @Override
    public void onPageSelected(int time) {
        // Choosing the sort position that is already active returns at once, so no duplicate
        // request is sent; for example, going from 0 to 1 searches, but choosing 1 again does not.
        if (sortIndex == time) {
            return;
        }

        sortIndex = time;

        SearchFilterUtils.setPublishTimeSort(searchType, time, getFilterData());
        page = 1;
        // Page is reset and the literal 1 is sent, so a change of sort always reloads from the
        // first page.
        getPresenter().doSearch(true, getSearchType(), keyword, 1, getFilterData());
    }


    @Override
    public void applySearchKeyword(String keyword, boolean keywordChanged, SearchConditionInfo.ListDTO.ContentDTO keywordEntity) {
        super.applySearchKeyword(keyword, keywordChanged, keywordEntity);
        //无效的词只加载初始数据
        if (!CommonUtils2.isValidText(keyword)) {
            // An invalid keyword is still stored, so later comparisons and export use it, but only
            // the type's initial data is loaded and sortIndex is left untouched.
            this.keyword = keyword;
            getPresenter().loadInitialData(searchType);
            return;
        }


        // A repeat of the same keyword searches only when the caller flags it as changed.
        if (!keywordChanged && TextUtils.equals(this.keyword, keyword)) {
            //不发生变化的 词不再执行 搜索
            return;
        }

        // A new search starts with sort position 0, which matches the reset done in loadData.
        sortIndex = 0;


        this.keyword = keyword;
        getPresenter().setPatentLatest(null);
        if (filterTabView != null) {
            filterTabView.refreshTabTexts();
        }
        userScrolled = false;
        // Sends the current value of the page field as the page number.
        getPresenter().doSearch(true, searchType, keyword, page, getFilterData());
    }

    @Override
    public FilterData getFilterData() {
        // Returns null until initRecyclerView has assigned filterTabView.
        if (filterTabView != null) {
            return filterTabView.getFilterData();
        }
        return null;
    }

    public void showSearchResult(int totalCount, boolean hasMore, List<SearchDetailAllInfo> results) {
        // A result that arrives after the keyword was cleared is dropped so that the emptied list
        // is not filled again.
        if (CommonUtils2.isEmptyText(keyword)) {
            //搜索词已为空时不再更新搜索结果
            return;
        }

        // The footer is taken off first and put back at the end only when hasMore is false, so it
        // stays below the last row.
        if (recyclerView.hasFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }


        // Ends the load-more indicator whether this response is a first page or a later one.
        recyclerView.stopLoading();

        // Page 1 replaces the list and records one SHOW event for the type; later pages only
        // append.
        if (page == 1) {
            adapter.clearItems();
            if (searchType == 3) {
                EventTracker.trackAction(TrackingKeys.TRADEMARK_SEARCH_RESULT, keyword, EventAction.SHOW);
            } else if (searchType == 5) {
                EventTracker.trackAction(TrackingKeys.COPYRIGHT_SEARCH_RESULT, keyword, EventAction.SHOW);
            } else if (searchType == 4) {
                EventTracker.trackAction(TrackingKeys.PATENT_SEARCH_RESULT, keyword, EventAction.SHOW);
            } else if (searchType == 2) {
                EventTracker.trackAction(TrackingKeys.RISK_SEARCH_RESULT, keyword, EventAction.SHOW);
            } else if (searchType == 1) {
                EventTracker.trackAction(TrackingKeys.BOSS_SEARCH_RESULT, keyword, EventAction.SHOW);
            } else if (searchType == 9) {
                EventTracker.trackAction(TrackingKeys.CZB_RESULT_SEARCH, keyword, EventAction.SHOW);
            }
        }

        // The keyword is handed to the adapter along with the rows.
        adapter.addItems(results, keyword);

        // Both the tab bar and the header receive the server's totalCount, not the number of rows
        // loaded so far.
        filterTabView.setHasData(totalCount);

        dataCountView.setText(String.valueOf(totalCount));


        recyclerView.setHasMoreItems(hasMore);
        resetScrollState();

        // A response with hasMore false adds the footer once and shows show_all_data;
        // hasFooterView prevents a duplicate.
        if (!hasMore) {
            if (!recyclerView.hasFooterView(footerView)) {
                recyclerView.addFooterView(footerView);
            }
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // Pre-increment moves the page field forward before the request; from page 1 the request
        // asks for page 2 and page then holds 2.
        getPresenter().doSearch(false, searchType, keyword, ++page, filterTabView.getFilterData());
    }


    /**
     * Resets the list for a new total: the rows are cleared, the count is shown, and the header
     * and footer are updated; the null checks allow a call before the views are built.
     */
    @Override
    public void loadData(int totalSize, boolean keywordChanged) {
        if (adapter != null) {
            adapter.clearItems();
        }

        if (dataCountView != null) {
            dataCountView.setText(String.valueOf(totalSize));
        }

        if (bottomView != null) {
            // A total of 0 hides the header and gives it 0 height, while any other total shows it
            // with wrap-content height.
            bottomView.setVisibility(totalSize == 0 ? View.GONE : View.VISIBLE);
            bottomView.getLayoutParams().height = totalSize == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (recyclerView != null && recyclerView.hasFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }

        // Both branches pass the total to the tab bar; a changed keyword also resets sortIndex and
        // the tab texts.
        if (keywordChanged) {
            sortIndex = 0;
            if (filterTabView != null) {
                filterTabView.refreshTabTexts();
                filterTabView.setHasData(totalSize);
            }
        } else if (filterTabView != null) {
            filterTabView.setHasData(totalSize);
        }
    }

    /**
     * Clears the rows and restarts the search from page 1 with the current keyword and filters.
     */
    @Override
    public void refresh() {
        super.refresh();

        adapter.clearItems();
        page = 1;
        getPresenter().doSearch(true, searchType, keyword, page, getFilterData());
    }

    @Override
    public void showProgress(boolean state) {
        FrameLayout frameLayout;
        View rootView = getView();
        // The progress bar is toggled only when the view exists and holds the container frame.
        if (rootView != null && (frameLayout = rootView.findViewById(R.id.container)) != null) {
            super.toggleProgressBar(state, frameLayout);
        }
    }

    /**
     * Resets the filter tab state along with the view; the field itself keeps its reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (filterTabView != null) {
            filterTabView.reset();
        }
    }

    public void applyFilterGroupSelection(SearchFilterGroupItemsDTO result, boolean isPatent) {
        // Group filter data is applied only while page is 1, so responses to load-more requests do
        // not rebuild the tabs.
        if (page == 1 && filterTabView != null) {
            filterTabView.loadPatentFilters(result, isPatent);
        }
    }

    /**
     * Same page-1 rule, but the data goes to the trademark filters.
     */
    public void applyFilterGroupReset(SearchFilterGroupItemsDTO result, boolean isTrademark) {
        if (page == 1 && filterTabView != null) {
            //第一次加载组合筛选数据
            filterTabView.loadTrademarkFilters(result, isTrademark);
        }
    }

    /**
     * Called by SearchCommonRiskAction once the login gate lets the click through; it returns null
     * as its Unit result.
     */
    public Unit onRiskSearchSelected(String url, SearchRiskInfo.ListDTO item) {
        dispatchRiskSearch(url, item);
        return null;
    }

    /**
     * 点击导出数据时调用
     */
    private void onExportClick(View view) {
        // Sort infos are copied into the request params only when some exist, and the keyword is
        // always written in; both changes stay in the shared FilterData used by later searches.
        if (!CommonUtils2.isEmptyCollection(filterTabView.getFilterData().getSortInfos())) {
            filterTabView.getFilterData().getParams().setSorts(filterTabView.getFilterData().getSortInfos());
        }
        filterTabView.getFilterData().getParams().setKeyword(keyword);
        getPresenter().exportData(filterTabView.getFilterData());
    }

    private void onAdapterClickItem(int pos, Object target) {
        getPresenter().trackClick(pos, target, false);
    }

    private void onAdapterLongClickItem(int pos, Object target) {
        getPresenter().trackClick(pos, target, true);
    }

    /**
     * 更新版权选中的过滤数据
     */
    public void updateCopyRightData(SearchCopyRightInfo result) {
        if (page == 1) {
            if (filterTabView != null) {
                filterTabView.setCopyRightSelectData(result);
            }
        }
    }

    private Unit dispatchRiskSearch(String url, SearchRiskInfo.ListDTO item) {
        // The scheme is opened only for a non-empty url, but the keyword and the item's name, org
        // id and logo are saved under "risksearch" in every case, so item must not be null.
        if (!CommonUtils2.isEmptyText(url)) {
            AppNavigator.openScheme(activity, url);
        }
        getPresenter().saveSearch(searchType, keyword);
        getPresenter().saveSearchWithIcon(searchType, item.getName(), item.getOrg_id(), item.getLogo(), "risksearch");
        return null;
    }

    private void onRiskItemClick(SearchRiskInfo.ListDTO item, String url) {
        // The click is tracked before the login gate; opening and saving happen in
        // SearchCommonRiskAction, which is passed as the callback.
        EventTracker.trackAction(TrackingKeys.RISK_DETAIL, keyword, EventAction.CLICK);

        LoginHelper.requireLoginWithCallback(activity, new SearchCommonRiskAction(this, url, item));
    }

    /**
     * Records a tab-opened event for the type, then, for every type, syncs the patent selection
     * and saves the keyword.
     */
    private void onTabViewShow(int type) {
        if (searchType == 3) {
            EventTracker.trackFilterTab(TrackingKeys.TRADEMARK_FILTER, type);
        } else if (searchType == 5) {
            EventTracker.trackFilterTab(TrackingKeys.COPYRIGHT_FILTER, type);
        } else if (searchType == 4) {
            EventTracker.trackFilterTab(TrackingKeys.PATENT_FILTER, type);
        } else if (searchType == 2) {
            EventTracker.trackFilterTab(TrackingKeys.RISK_FILTER, type);
        } else if (searchType == 1) {
            EventTracker.trackFilterTab(TrackingKeys.BOSS_FILTER, type);
        } else if (searchType == 9) {
            EventTracker.trackFilterTab(TrackingKeys.CZB_UPDATE_FILTER, type);
        }
        filterTabView.syncPatentSelectData();
        getPresenter().saveSearch(searchType, keyword);

    }

    /**
     * Searches from page 1 with the FilterData handed over by the tab view, not the one read
     * through getFilterData.
     */
    private void onTabViewDismiss(int type, FilterData filterData) {
        this.page = 1;
        getPresenter().searchAll(true, false, searchType, keyword, page, filterData);
    }


    /**
     * Stores the type under "type", the key that readTypeArgument reads.
     */
    public static SearchCommonFragment newInstance5(int mSearchType) {
        SearchCommonFragment fragment = new SearchCommonFragment();
        Bundle args = new Bundle();
        args.putInt("type", mSearchType);
        fragment.setArguments(args);
        return fragment;
    }
}
