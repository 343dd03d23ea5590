/*
 * Shows the paged company results of an advanced search, together with the filter bar that drives
 * the search and a bar for saving the chosen conditions. Filter selections, sort changes and a
 * type 0 event reset the page to 1 and call the presenter's doSearch with the filter tab's current
 * FilterData. Load-more asks for the next page instead. Results come back through onSearchResult,
 * which replaces the list on page 1 and appends on later pages. The fields keyword, keywords and
 * page are shared by every search path. The save button's text also decides whether the
 * notification tips row is shown, and the export action needs a login and a non-empty list.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.presenter.search.AdvancedResultPresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.filter.SearchConditionHelper;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.utils.filter.NotificationSwitchChecker;
import com.evtanix.yuqing.utils.ExportHelper;
import com.evtanix.yuqing.view.activity.setting.NotificationSettingActivity;
import com.evtanix.yuqing.view.adapter.search.SearchCommonAdapter;
import com.evtanix.yuqing.view.base.BaseSearchFragment;
import com.evtanix.yuqing.widget.select.view.SearchEnterpriseFilterTabView;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;

import kotlin.Unit;

import java.util.List;

public class AdvancedSearchResultFragment extends BaseSearchFragment<AdvancedSearchResultFragment, AdvancedResultPresenter> {


    /**
     * Row that opens notification settings; only updateSaveTipsVisibility decides whether it is
     * shown.
     */
    private LinearLayout saveFilterTipsLayout;
    private TextView saveFilterTitle;
    private SearchEnterpriseFilterTabView filterTabView;
    private TextView saveFilterButton;
    private LinearLayout saveFilterLayout;
    /**
     * Last sort position applied by onPageSelected. It starts at 0 and loadData resets it to 0 on
     * refresh, so picking the position already in use triggers no search.
     */
    private int sortType;
    /**
     * Keyword list taken from the filter params; it is handed to the adapter with every page in
     * onSearchResult.
     */
    public List<String> keywords;

    /**
     * Pre-increments page before the call, so after page 1 the request is for page 2; passing
     * false keeps the items already shown.
     */
    private void requestNextPage() {
        getPresenter().doSearch(false, getSearchType(), keyword, ++page, filterTabView.getFilterData());
    }

    /**
     * Returns Unit so it can serve as the login callback, and opens nothing when the item has no
     * org id.
     */
    Unit openOrgDetail(SearchEnterpriseInfo.ListDTO item) {
        if (!CommonUtils2.isEmpty(item.getOrg_id())) {
            AppNavigator.openEnterpriseDetail(activity, item.getOrg_id());
        }
        return null;
    }

    private void onResultItemClick(int position, SearchEnterpriseInfo.ListDTO item) {
        // The detail page opens only through requireLogin's callback; the string is passed as the
        // source tag.
        LoginHelper.requireLogin(activity, () -> openOrgDetail(item), "sousuojieguo");
    }

    private void onRiskStatClick(SearchEnterpriseInfo.ListDTO item, SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStat) {
        AppNavigator.openScheme(activity, riskStat.getScheme_url());
    }

    private void onSubscribeClick(View view) {
        NotificationSettingActivity.start(activity, "COMPANY_SEARCH_SUBSCRIBE");
    }

    /**
     * Runs when the filter tab closes. An empty show string hides the save bar; otherwise the bar
     * shows the formatted selection. Either way a fresh first-page search follows.
     */
    private void onFilterSelected(int showTag, FilterData filterData) {
        if (CommonUtils2.isEmpty(filterData.getShowStr())) {
            saveFilterLayout.setVisibility(View.GONE);
        } else {
            saveFilterLayout.setVisibility(View.VISIBLE);
            saveFilterTitle.setText(String.format(activity.getString(R.string.advanced_already_select), filterData.getShowStr()));
            // The selection has changed, so the button returns to the unsaved, clickable state
            // even if the previous conditions were saved.
            updateSaveButtonState(false);
            updateSaveTipsVisibility();
        }
        // Keyword and keywords come from the new filter params before the search, so later
        // load-more pages and the adapter use the same terms.
        keyword = filterData.getParams().getKeyword();
        keywords = filterData.getParams().getKeywords();
        page = 1;
        getPresenter().doSearch(true, getSearchType(), keyword, page, filterTabView.getFilterData());
    }

    /**
     * Result callback of saveCondition: true switches the button to the saved style, and the tips
     * row is re-evaluated from the new button text.
     */
    Unit onSavedStateChanged(Boolean isSaved) {
        updateSaveButtonState(isSaved);
        updateSaveTipsVisibility();
        return null;
    }

    private void onSaveFilterClick(View v) {
        // Conditions are saved under "ADVANCED_SEARCH", the same type string SaveFilterFragment
        // compares against to tell the advanced list from the other one.
        SearchConditionHelper.saveCondition(activity, "ADVANCED_SEARCH", filterTabView.getFilterData().getContentDTO(), isSaved -> onSavedStateChanged(isSaved));
    }

    /**
     * initData reads the keys "filter", "advanced_filter_is_save" and "advanced_biz_code" from
     * this bundle.
     */
    public static AdvancedSearchResultFragment newInstance3(Bundle args) {
        AdvancedSearchResultFragment fragment = new AdvancedSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the result list: pages of 10, load-more calling requestNextPage, no pull-to-refresh,
     * and finishSetup called only after all configuration is in place.
     */
    @Override
    public void initFilterView(View container) {
        recyclerView = container.findViewById(R.id.recycleView);
        recyclerView.setOnePageSize(10);
        recyclerView.setLoadMoreListener(() -> requestNextPage());
        recyclerView.getInnerRecyclerView().setClipChildren(false);
        recyclerView.getInnerRecyclerView().setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The footer is inflated here but not attached; onSearchResult adds it only once no more
        // items remain.
        footerView = LayoutInflater.from(activity).inflate(R.layout.search_recycle_footview, recyclerView, false);
        loadMoreView = footerView.findViewById(R.id.show_all_data);
        adapter = new SearchCommonAdapter(activity, 0);
        // Item taps go through onResultItemClick (login first); risk stat taps open the stat's
        // scheme URL directly.
        adapter.setItemClickListener((int position, SearchEnterpriseInfo.ListDTO item) -> onResultItemClick(position, item));
        adapter.setConverter((SearchEnterpriseInfo.ListDTO item, SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStat) -> onRiskStatClick(item, riskStat));
        recyclerView.setAdapter(new ExtendedRecyclerAdapter(adapter));
        recyclerView.setPullToRefreshEnabled(false);
        recyclerView.finishSetup();
    }


    /**
     * Binds the filter bar and save bar views and wires their listeners. It must run before
     * initData or any search, because those use filterTabView and saveFilterButton without null
     * checks.
     */
    @Override
    public void initRecyclerView(View container) {
        appBarLayout = container.findViewById(R.id.app_bar);
        filterTabView = container.findViewById(R.id.filterTab);
        saveFilterTitle = container.findViewById(R.id.save_filter_title);
        saveFilterTipsLayout = container.findViewById(R.id.save_filter_tips_layout);
        saveFilterTipsLayout.setOnClickListener(v -> onSubscribeClick(v));
        saveFilterButton = container.findViewById(R.id.save_filter_button);
        saveFilterLayout = container.findViewById(R.id.save_filter_layout);
        filterTabView.inflateTabs(filterTabView, true);
        // The tab starts with a count of 0 until the first search result sets the real total.
        filterTabView.setHasData(0);
        filterTabView.setSearchRequsetType(0);
        // Closing the filter tab is the trigger for a new search through onFilterSelected.
        filterTabView.setTabViewDismissListener((showTag, filterData) -> onFilterSelected(showTag, filterData));
        saveFilterButton.setOnClickListener(v -> onSaveFilterClick(v));
        filterTabView.setFilterTabTwoClickEvent(new ResultActionHandler());
    }

    /**
     * Handles the filter tab's extra actions: advanced search does nothing, export needs a login,
     * and view-data opens the search detail.
     */
    final class ResultActionHandler implements SearchEnterpriseFilterTabView.FilterTabListener {
            @Override
            public void onHighSearchClick() {
            }

            @Override
            public void onExportClick() {
                LoginHelper.requireLoginWithCallback(activity, () -> handleResultAction());
            }

            /**
             * Returns without exporting when the adapter is null or empty. Chosen sort infos are
             * copied into the params first, so the export uses the same order as the list; the
             * presenter's totalCount is passed along as the result size.
             */
            Unit handleResultAction() {
                SearchCommonAdapter searchCommonAdapter = adapter;
                if (searchCommonAdapter == null || searchCommonAdapter.getItemCount() <= 0) {
                    return null;
                }
                if (!CommonUtils2.isEmptyCollection(filterTabView.getFilterData().getSortInfos())) {
                    filterTabView.getFilterData().getParams().setSorts(filterTabView.getFilterData().getSortInfos());
                }
                ExportHelper.export(activity, "boolean_export_senior_search",
                        "advanced_search", "business_quota_export_company_search",
                        filterTabView.getFilterData().getContentDTO(), getPresenter().totalCount);
                return null;
            }

            @Override
            public void onViewDataClick() {
                // Opens the detail view with the current keyword and the tab's full FilterData.
                getPresenter().openSearchDetail(keyword, filterTabView.getFilterData());
            }
    }


    /**
     * Type 0 is passed to every doSearch call in this fragment.
     */
    @Override
    protected int getSearchType() {
        return 0;
    }


    @Override
    public void initLogView(View container) {

    }


    @Override
    public void initVisView(View container) {

    }


    @Override
    protected View createLayoutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    /**
     * A repeated position is ignored. For example, with sortType 0, selecting 2 stores 2, writes
     * the establish sort into the filter data and runs refresh, which searches from page 1.
     */
    @Override
    public void onPageSelected(int position) {
        if (sortType == position) {
            return;
        }
        sortType = position;
        SearchFilterUtils.setEstablishSort(sortType, getFilterData());
        refresh();
    }

    @Override
    public void showSearchLog(List<SearchRecordAndVisLogInfo.SearchRecordsDTO> searchRecords) {

    }

    @Override
    public void showVisLog(List<SearchRecordAndVisLogInfo.VisitRecordsDTO> visitRecords) {

    }


    /**
     * Always empties the list and detaches the footer. A refresh also resets the sort, clears sort
     * infos, resets the filter tab and hides the save bar; otherwise only the tab's count is
     * zeroed.
     */
    @Override
    public void loadData(int index, boolean isRefresh) {

        if (adapter != null) {
            adapter.clearItems();
        }
        if (recyclerView != null) {
            if (recyclerView.hasFooterView(footerView)) {
                recyclerView.removeFooterView(footerView);
            }
        }
        if (isRefresh) {
            sortType = 0;
            if (filterTabView != null) {
                filterTabView.getFilterData().getSortInfos().clear();
                filterTabView.reset();
                filterTabView.setHasData(0);
            }
            if (saveFilterLayout != null) {
                saveFilterLayout.setVisibility(View.GONE);
            }
        } else {
            if (filterTabView != null) {
                filterTabView.setHasData(0);
            }
        }
    }

    @Override
    protected void initData() {
        // Without a "filter" argument nothing is selected and no search starts here.
        SearchConditionInfo.ListDTO.ContentDTO contentDTO = null;
        if (getArguments() != null) {
            contentDTO = (SearchConditionInfo.ListDTO.ContentDTO) getArguments().getSerializable("filter");
            // The saved flag from the arguments sets the button style; this relies on
            // saveFilterButton being bound already.
            updateSaveButtonState(getArguments().getBoolean("advanced_filter_is_save", false));
            // The biz code argument, empty when absent, is stored on the presenter as keyword2.
            getPresenter().keyword2 = getArguments().getString("advanced_biz_code", "");
        } else {
            updateSaveButtonState(false);
        }
        if (contentDTO != null) {
            filterTabView.setSelectData(contentDTO);
            if (contentDTO.getParams() != null) {
                keywords = contentDTO.getParams().getKeywords();
                keyword = contentDTO.getParams().getKeyword();
            }
            saveFilterLayout.setVisibility(View.VISIBLE);
            // The title is built from the tab's FilterData after setSelectData, not from
            // contentDTO directly.
            saveFilterTitle.setText(String.format(activity.getString(R.string.advanced_already_select), filterTabView.getFilterData().getShowStr()));
            refresh();
        }
    }

    /**
     * Restarts at page 1 with getFilterData(), which is null if the filter tab is not bound yet.
     */
    @Override
    public void refresh() {
        page = 1;
        getPresenter().doSearch(true, getSearchType(), keyword, page, getFilterData());
    }

    /**
     * Unregistering here pairs with the registration in onViewCreated, so events reach
     * onMessageEvent only while the views it touches exist.
     */
    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.register(this);
    }

    // Type 0 reloads results, type 4 removes the VIP limit item, type 6 restores filter selections
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        RouterLogger.getInstance().debug(TAG, "onMessageEvent " + event.type);
        // Events that arrive while the activity is finishing are dropped.
        if (isActivityFinishing()) {
            return;
        }
        if (event.type == 0) {
            // Reloads only when the list holds items that need a login; otherwise the event
            // changes nothing.
            if (adapter != null && adapter.hasNeedLoginItems()) {
                if (recyclerView.hasFooterView(footerView)) {
                    recyclerView.removeFooterView(footerView);
                }
                adapter.clearItems();
                page = 1;
                getPresenter().doSearch(true, getSearchType(), keyword, page, filterTabView.getFilterData());
            }
        } else if (event.type == 4) {
            if (adapter != null && adapter.hasVipLimitItem()) {
                if (recyclerView.hasFooterView(footerView)) {
                    recyclerView.removeFooterView(footerView);
                }
                adapter.removeVipLimitItem();
                // Re-enables load-more, since the VIP limit item had ended paging.
                recyclerView.setHasMoreItems(true);
            }
        } else if (event.type == 6) {
            // The event data must be a FilterBean for type 6, or the cast throws.
            FilterBean filterBean = (FilterBean) event.data;
            filterTabView.setThreeMixSelectFilterData(filterBean);
        }
    }

    @Override
    public void onResume() {
        // Tips visibility is re-evaluated on every resume, so returning from the notification
        // settings screen opened by the tips row updates it.
        super.onResume();
        updateSaveTipsVisibility();
    }

    /**
     * The footer is detached first, so it is never added twice and always ends up after the newest
     * items. Page 1 replaces the list and later pages append; the footer and the end marker are
     * shown only when hasMoreItems is false.
     */
    public void onSearchResult(int totalCount, boolean hasMoreItems, List<SearchDetailAllInfo> cacheData) {
        if (recyclerView.hasFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }
        recyclerView.finishLoadMore();
        if (page == 1) {
            adapter.clearItems();
        }
        adapter.addItemsWithKeywords(cacheData, keyword, keywords);
        filterTabView.setHasData(totalCount);
        recyclerView.setHasMoreItems(hasMoreItems);
        resetScrollState();
        if (!hasMoreItems) {
            if (!recyclerView.hasFooterView(footerView)) {
                recyclerView.addFooterView(footerView);
            }
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saved means disabled, with a grey text color, a saved icon and a divider background. Unsaved
     * means clickable, with white text, no icon and the red background. updateSaveTipsVisibility
     * reads the text set here.
     */
    public void updateSaveButtonState(boolean isSave) {
        if (isSave) {
            saveFilterButton.setText(R.string.advanced_already_saved);
            saveFilterButton.setClickable(false);
            saveFilterButton.setTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000));
            saveFilterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.filter_saved_icon), null, null, null);
            saveFilterButton.setBackgroundResource(R.drawable.shape_diviider_4dp);
        } else {
            saveFilterButton.setText(R.string.advanced_save_condition);
            saveFilterButton.setClickable(true);
            saveFilterButton.setTextColor(ResourceUtils.getColor(R.color.text_white_no_dark_ffffff));
            saveFilterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            saveFilterButton.setBackgroundResource(R.drawable.bg_4dp_f0330d);
        }
    }

    @Override
    public FilterData getFilterData() {
        // Returns null before filterTabView is bound, so callers such as refresh may pass null to
        // the presenter.
        return filterTabView != null ? filterTabView.getFilterData() : null;
    }

    /**
     * Shown only when NotificationSwitchChecker reports all switches off and the button currently
     * reads as already saved; for example, after a successful save with every switch off, the row
     * becomes visible.
     */
    public void updateSaveTipsVisibility() {
        if (saveFilterTipsLayout != null) {
            saveFilterTipsLayout.setVisibility(NotificationSwitchChecker.allSwitchesOff && TextUtils.equals(saveFilterButton.getText(), getString(R.string.advanced_already_saved)) ? View.VISIBLE : View.GONE);
        }
    }
}
