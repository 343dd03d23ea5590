/*
 * Base for search-result fragments whose behaviour branches on an integer search type supplied by
 * subclasses. It builds a shared screen made of a history panel (search records and visit
 * records), an optional banner list, a result list and a collapsing app bar. It switches between
 * the history panel and the results area depending on whether a usable keyword is present. A
 * presenter is created reflectively from the second generic argument in onCreate, attached to this
 * fragment, reused through getPresenter and detached in onDestroy. Presenter results come back
 * through onDetailLoaded, showBanner, showSearchLog and showVisLog, while taps on history, visits
 * and banners run only after LoginHelper.requireLoginWithCallback and either open a detail screen
 * or hand a new keyword to the host context.
 */
package com.evtanix.yuqing.view.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchBannerInfo;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.search.presenter.SearchPresenter;
import com.evtanix.yuqing.presenter.search.SearchType;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.adapter.search.SearchCommonAdapter;
import com.evtanix.yuqing.view.adapter.search.SearchConditionListener;
import com.evtanix.yuqing.view.adapter.search.SearchLogBannerItemAdapter;
import com.evtanix.yuqing.view.adapter.search.SearchRecordListener;
import com.evtanix.yuqing.view.adapter.search.VisLogActionListener;
import com.evtanix.yuqing.view.dialog.CommonAlertDialog;
import com.evtanix.yuqing.widget.search.SearchLogView;
import com.evtanix.yuqing.widget.search.SearchVisView;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import kotlin.Unit;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * 搜索内容分类页
 */
public abstract class BaseSearchFragment<V extends BaseSearchFragment, T extends SearchPresenter<V>> extends BaseFragment {

    /**
     * Incoming keywords are compared against this value in applySearchKeyword to skip repeats, and
     * onDetailLoaded passes it to each item added to the adapter.
     */
    public String keyword;
    /**
     * One-based result page. applySearchKeyword resets it to 1, onDetailLoaded steps it back by
     * one when paging stops or a load fails, and resetScrollState acts only while it is 1.
     */
    public int page = 1;

    /**
     * Host context cast to SearchConditionListener; it is cached in onAttach or lazily on first
     * notify, and cleared in onDetach.
     */
    private SearchConditionListener callback;

    /**
     * Result-list views and adapter are not assigned in this class, so they stay null unless a
     * subclass sets them; updateLoadState and resetScrollState check them for null first.
     */
    public SwipRefreshRecyclerView recyclerView;
    public SearchCommonAdapter adapter;
    public View footerView;
    public View bottomView;
    public TextView loadMoreView;
    public AppBarLayout appBarLayout;
    public FrameLayout loadLayout;
    public ViewGroup logLayout;

    private FrameLayout containerLayout;
    private CollapsingToolbarLayout collapseBar;
    private SearchLogView logView;
    private SearchVisView visView;

    /**
     * Created and attached in onCreate, recreated on demand by getPresenter, then detached and
     * cleared in onDestroy.
     */
    private T presenter;

    /**
     * Drives the branching in this class: 0 skips the initial keyword load and the bottom-view
     * reset, 1 tracks person names, and 0, 1, 2-5 and 9 choose the banner target.
     */
    protected abstract int getSearchType();

    protected abstract void initRecyclerView(View view);

    protected abstract void initFilterView(View view);

    protected abstract View createLayoutView(LayoutInflater inflater, ViewGroup container);

    public abstract FilterData getFilterData();

    /**
     * Called here with (0, true) when the keyword is empty so the history panel refreshes, and
     * with (pos, false) from onDetailLoaded on the first page.
     */
    public abstract void loadData(int loadType, boolean isLogRefresh);

    @Override
    protected void initData() {
        super.initData();
        if (getSearchType() != 0) {
            String keyword = getArguments() != null ? getArguments().getString("keyword", "") : "";
            applySearchKeyword(keyword, false, null);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout from createLayoutView must contain search_log_view and search_vis_view,
        // because initLogView and initVisView call methods on them without a null check; the
        // banner section is optional and skipped when absent.
        View view = createLayoutView(inflater, container);
        loadLayout = view.findViewById(R.id.layout_load_data);
        containerLayout = view.findViewById(R.id.container);
        logLayout = view.findViewById(R.id.log_layout);
        collapseBar = view.findViewById(R.id.collapse_bar);
        initLogView(view);
        initVisView(view);
        initRecyclerView(view);
        initFilterView(view);
        initBanner(view);
        return view;
    }

    private ViewGroup bannerLayout;
    private SearchLogBannerItemAdapter bannerAdapter;

    /**
     * The banner block starts hidden and becomes visible only when showBanner receives a non-empty
     * list; nested scrolling is turned off so the inner list does not take part in the
     * coordinator's nested scroll.
     */
    private void initBanner(View view) {
        bannerLayout = view.findViewById(R.id.search_layout_banner);
        if (bannerLayout == null) return;
        bannerLayout.setVisibility(View.GONE);

        RecyclerView bannerList = bannerLayout.findViewById(R.id.recyclerView1);
        bannerList.setLayoutManager(new LinearLayoutManager(getContext()));
        bannerList.setNestedScrollingEnabled(false);
        bannerAdapter = new SearchLogBannerItemAdapter(getSearchType());
        bannerAdapter.setOnItemClickListener(this::onBannerItemClick);
        bannerList.setAdapter(bannerAdapter);
    }

    /**
     * A null item is ignored. For type 1 the person name is tracked, and for other types the corp
     * name; the actual navigation waits until the login check calls back.
     */
    private void onBannerItemClick(int position) {
        SearchBannerInfo item = bannerAdapter.getItem(position);
        if (item == null) return;
        if (item.getAttributes() != null) {
            if (getSearchType() == 1) {
                EventTracker.trackClickDetail(TrackingKeys.CZB_TOP_HOT, item.getAttributes().getPerson_name(), SearchType.titleOfViewType(getSearchType()));
            } else {
                EventTracker.trackClickDetail(TrackingKeys.CZB_TOP_HOT, item.getAttributes().getCorp_name(), SearchType.titleOfViewType(getSearchType()));
            }
        }
        // The lambda returns null as the result of the Function0 that the login helper expects.
        LoginHelper.requireLoginWithCallback(activity, () -> {
            onBannerClick(item);
            return null;
        });
    }

    public Unit onBannerClick(SearchBannerInfo data) {
        openBannerTarget(data);
        return null;
    }

    /**
     * Type 0 opens company detail by orgid and type 1 opens person detail by person_id. Types 2-5
     * and 9 send the corp name back to the host as a new search. Any other type does nothing, and
     * missing attributes or empty ids also skip the action.
     */
    private Unit openBannerTarget(SearchBannerInfo data) {
        switch (getSearchType()) {
            case 0:
                if (data.getAttributes() != null && !TextUtils.isEmpty(data.getAttributes().getOrgid())) {
                    AppNavigator.startCompanyDetail(getContext(), data.getAttributes().getOrgid());
                }
                break;
            case 1:
                if (data.getAttributes() != null && !TextUtils.isEmpty(data.getAttributes().getPerson_id())) {
                    AppNavigator.startPersonDetail(getContext(), data.getAttributes().getPerson_id());
                }
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
                if (data.getAttributes() != null && !CommonUtils2.isEmptyText(data.getAttributes().getCorp_name())) {
                    notifySearch(data.getAttributes().getCorp_name(), null);
                }
                break;
        }
        return null;
    }

    public String getKeyword2() {
        return keyword;
    }

    /**
     * When the field is null, before onCreate or after onDestroy, a fresh presenter is built
     * reflectively and cached; attachView is not called on it here.
     */
    public T getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /**
     * Returns null whenever the current context is not a SearchConditionListener, even if a
     * listener is still cached from earlier.
     */
    public SearchConditionListener getCallback() {
        if (getContext() instanceof SearchConditionListener) {
            return callback;
        }
        return null;
    }

    /**
     * Clear asks for confirmation with dialog type 0, records are read from the presenter, and a
     * tapped record is tracked when its content is non-empty before handleRecordClickResult runs
     * behind the login check.
     */
    public void initLogView(View v) {
        logView = v.findViewById(R.id.search_log_view);
        logView.setListener(new SearchRecordListener() {
            @Override
            public void onClear() {
                showClearLogDialog(0);
            }

            @Override
            public List<SearchRecordAndVisLogInfo.SearchRecordsDTO> getRecords() {
                return getPresenter().getSearchRecords();
            }

            @Override
            public void onRecordClick(SearchRecordAndVisLogInfo.SearchRecordsDTO item, View view, int position) {
                if (item != null && !CommonUtils2.isEmptyText(item.getContent())) {
                    EventTracker.trackClickDetail(TrackingKeys.CZB_LOGIN_CLICK, item.getContent(), SearchType.titleOfViewType(getSearchType()));
                }
                // handleRecordClickResult returns null, which becomes the value of the Function0
                // passed to the login helper.
                LoginHelper.requireLoginWithCallback(activity, () -> handleRecordClickResult(item, view));
            }
        });
    }

    /**
     * onItemDelete with a null item is treated as clear-all and opens dialog type 1, while
     * non-null items are ignored there; single visit records are deleted through a tap in editing
     * mode in handleVisitClickResult.
     */
    public void initVisView(View v) {
        visView = v.findViewById(R.id.search_vis_view);
        visView.setupList(getSearchType(), new VisLogActionListener<SearchRecordAndVisLogInfo.VisitRecordsDTO>() {
            @Override
            public void onItemClick(int pos, SearchRecordAndVisLogInfo.VisitRecordsDTO item) {
                // The item itself is dereferenced here, so the view must never pass a null item to
                // onItemClick.
                if (item.getExt() != null && !CommonUtils2.isEmptyText(item.getExt().getDisplay_name())) {
                    EventTracker.trackClickDetail(TrackingKeys.CZB_TOP_BROWSE, item.getExt().getDisplay_name(), SearchType.titleOfViewType(getSearchType()));
                }

                LoginHelper.requireLoginWithCallback(activity, () -> handleVisitClickResult(item));
            }

            @Override
            public void onItemDelete(SearchRecordAndVisLogInfo.VisitRecordsDTO item) {
                if (item == null) {
                    showClearLogDialog(1);
                }
            }
        });
    }

    /**
     * Does nothing while the activity is finishing. For loadType 0, a list holding a login-gated
     * item loses its footer and refresh() is called. For loadType 4, a list holding the VIP limit
     * item loses its footer and that item, and paging is re-enabled. Other loadType values are
     * ignored.
     */
    public void updateLoadState(int loadType) {
        if (isActivityFinishing()) return;
        if (loadType == 0) {
            if (adapter != null && adapter.hasNeedLoginItems()) {
                if (recyclerView != null) {
                    if (recyclerView.hasFooterView(footerView)) {
                        recyclerView.removeFooterView(footerView);
                    }
                    refresh();
                }
            }
        } else if (loadType == 4) {
            if (adapter != null && adapter.hasVipLimitItem()) {
                if (recyclerView != null) {
                    if (recyclerView.hasFooterView(footerView)) {
                        recyclerView.removeFooterView(footerView);
                    }
                    adapter.removeVipLimitItem();
                    recyclerView.setHasMoreItems(true);
                }
            }
        }
    }

    /**
     * In editing mode the tapped record is deleted as kind 0 and its view is removed only on
     * success. Otherwise a record with non-empty content is saved again to history and passed to
     * the host as the new search keyword.
     */
    private Unit handleRecordClickResult(SearchRecordAndVisLogInfo.SearchRecordsDTO item, View view) {
        if (logView.isEditing()) {
            getPresenter().removeRecord(getSearchType(), item, 0, (success, result) -> onDeleteResult(view, success, result));
        } else if (item != null) {
            if (!CommonUtils2.isEmptyText(item.getContent())) {
                getPresenter().saveSearch(getSearchType(), item.getContent());
                notifySearch(item.getContent(), null);
            }
        }
        return null;
    }

    private void onDeleteResult(View view, boolean success, SearchRecordAndVisLogInfo.SearchRecordsDTO dto) {
        if (success) {
            logView.removeItem(view);
        }
    }

    /**
     * In editing mode the visit is deleted as kind 1 and removed from the view only on success.
     * Otherwise, when the ext id is present, the detail screen opens and the visit is saved with
     * its display name, content, id, icon and page type.
     */
    private Unit handleVisitClickResult(SearchRecordAndVisLogInfo.VisitRecordsDTO item) {
        if (visView.isEditing()) {
            getPresenter().removeRecord(getSearchType(), item, 1, (success, result) -> onDeleteVisitResult(success, result));
        } else if (item.getExt() != null && !CommonUtils2.isEmptyText(item.getExt().getId())) {
            AppNavigator.startVisitDetail(activity, item.getExt().getId(), getSearchType(), item.getExt().getPage_type());
            getPresenter().saveSearchWithExt(getSearchType(), item.getExt().getDisplay_name(), item.getContent(), item.getExt().getId(), item.getExt().getIcon(), item.getExt().getPage_type());
        }
        return null;
    }

    private void onDeleteVisitResult(boolean success, SearchRecordAndVisLogInfo.VisitRecordsDTO dto) {
        if (success) {
            visView.removeRecord(dto);
        }
    }

    /**
     * Caches the host as callback on first use, then hands over the keyword and optional filter;
     * nothing happens when the context does not implement SearchConditionListener, for example
     * after detach when the context is null.
     */
    public void notifySearch(String keyword, SearchConditionInfo.ListDTO.ContentDTO filter) {
        if (getContext() instanceof SearchConditionListener) {
            if (callback == null) {
                callback = (SearchConditionListener) getContext();
            }
            callback.onContentSelected(keyword, filter);
        }
    }

    /**
     * An unusable keyword collapses the app bar, shows the history panel, hides the results area
     * and reloads history through loadData(0, true). A usable keyword resets page to 1 and saves
     * the keyword only when it was typed (fromEdit). It then expands the app bar, switches the
     * history panel to non-editing and hides it, and shows the results area.
     */
    public void applySearchKeyword(String keyword, boolean fromEdit, SearchConditionInfo.ListDTO.ContentDTO filter) {
        if (!CommonUtils2.isValidText(keyword)) {
            setAppBarExpanded(false);
            if (logLayout != null) {
                logLayout.setVisibility(View.VISIBLE);
            }
            if (loadLayout != null) {
                loadLayout.setVisibility(View.GONE);
            }
            loadData(0, true);
        } else {
            // Example: with keyword "abc" already set, a second call with "abc" and fromEdit false
            // returns here, while the same call with fromEdit true goes on and reloads page 1.
            if (!fromEdit && TextUtils.equals(this.keyword, keyword)) return;
            page = 1;

            if (fromEdit) {
                getPresenter().saveSearch(getSearchType(), keyword);
            }
            setAppBarExpanded(true);
            // Both lists leave edit mode before the panel is hidden, so the panel does not reopen
            // still in delete mode.
            if (logLayout != null && logLayout.getVisibility() == View.VISIBLE) {
                if (logView != null) {
                    logView.setEditState(false);
                }
                if (visView != null) {
                    visView.setEditState(false);
                }
                logLayout.setVisibility(View.GONE);
            }
            if (loadLayout != null) {
                loadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only on page 1. For non-zero search types it restores a hidden bottom view, then resets
     * the app bar behaviour offset to 0, which is the fully expanded position, and scrolls the
     * list back to its first item.
     */
    public void resetScrollState() {
        if (page != 1) return;
        if (bottomView != null && bottomView.getVisibility() == View.GONE && getSearchType() != 0) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (appBarLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            if (layoutParams.getBehavior() instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                if (behavior.getTopAndBottomOffset() != 0) {
                    behavior.setTopAndBottomOffset(0);
                }
            }
        }
        if (recyclerView != null) {
            recyclerView.scrollToItem(0);
        }
    }

    /**
     * Expanded gives a wrap-content, visible app bar whose collapsing toolbar scrolls away and
     * re-enters on reverse scroll, and the container uses ScrollingViewBehavior to sit below it.
     * Collapsed sets height 0, GONE, no scroll flags, and drops the container behaviour so nothing
     * is laid out around the bar. Each part is applied only when its layout params have the
     * expected type.
     */
    public void setAppBarExpanded(boolean expanded) {
        if (appBarLayout != null && appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            if (expanded) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = 0;
            }
            appBarLayout.setLayoutParams(layoutParams);
            appBarLayout.setExpanded(expanded, true);
            appBarLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        if (collapseBar != null && collapseBar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapseBar.getLayoutParams();
            if (expanded) {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            }
            collapseBar.setLayoutParams(params);
        }
        if (containerLayout != null && containerLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) containerLayout.getLayoutParams();
            if (expanded) {
                params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            } else {
                params.setBehavior(null);
            }
            containerLayout.setLayoutParams(params);
        }
    }

    /**
     * Type 0 shows the search-history message and any other value shows the visit-history message.
     * Confirm goes to onClearConfirm and cancel only dismisses.
     */
    public void showClearLogDialog(int type) {
        String content;

        if (type == 0) {
            content = this.getResources().getString(R.string.clear_all_search_log);
        } else {
            content = this.getResources().getString(R.string.clear_all_vis_log);
        }

        CommonAlertDialog deleteDialog = CommonAlertDialog.newInstance(this.getResources().getString(R.string.save_filter_del_dialog_title),
                content, R.color.text_two_color_85000000, this.getResources().getString(R.string.clear_text), R.color.color_F0330D,
                this.getResources().getString(R.string.cancel));
        deleteDialog.setListeners(v -> onClearConfirm(type, deleteDialog, v), v -> deleteDialog.dismiss());
        deleteDialog.show(getChildFragmentManager(), "CommonAlertDialog");
    }

    /**
     * A null item together with the type asks the presenter to remove every record of that kind;
     * the dialog closes at once without waiting for the result.
     */
    private void onClearConfirm(int type, CommonAlertDialog dialog, View v) {
        getPresenter().removeRecord(getSearchType(), null, type, (success, result) -> onDeleteLogResult(type, success, result));
        dialog.dismiss();
    }

    /**
     * On success the matching history view is given null data: type 0 for search records and any
     * other type for visit records. On failure nothing changes.
     */
    private void onDeleteLogResult(int type, boolean success, Object result) {
        if (success) {
            if (type == 0) {
                showSearchLog(null);
            } else {
                showVisLog(null);
            }
        }
    }

    /**
     * Caches the host as callback if needed and forwards the index to onPositionSelected; this is
     * a no-op when the context is not a SearchConditionListener.
     */
    public void notifyCallbackIndex(int index) {
        if (getContext() instanceof SearchConditionListener) {
            if (callback == null) {
                callback = (SearchConditionListener) getContext();
            }
            if (callback != null) {
                callback.onPositionSelected(index);
            }
        }
    }

    /**
     * Empty by default; subclasses can override it to react to loaded filter conditions.
     */
    public void onFilterLoaded(List<SearchConditionInfo.ListDTO> data) {

    }

    /**
     * A null result is ignored. Otherwise the footer is removed, the loading state ends, and on
     * page 1 loadData(pos, false) runs before the result is handled.
     */
    public void onDetailLoaded(int pos, SearchDetailAllInfo info) {
        if (info == null) return;
        if (recyclerView.hasFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }
        recyclerView.stopLoading();
        if (page == 1) {
            loadData(pos, false);
        }
        if (info.module_type == -4 || info.module_type == -5) {//如果累计模块是登录或者vip模块
            // A -4 block is skipped while a VIP limit item is already in the list, so the two are
            // not stacked.
            if (info.module_type == -4 && adapter.hasVipLimitItem()) return;
            adapter.addItem(info, keyword);
            if (!recyclerView.hasFooterView(footerView)) {
                recyclerView.addFooterView(footerView);
            }
            loadMoreView.setVisibility(View.GONE);
            // Paging stops at this block, and the page counter steps back. Example: a block
            // arriving on page 2 leaves page at 1 with no further load-more.
            page--;
            recyclerView.setHasMoreItems(false);
        } else {
            // A normal result is added only while the adapter has no items for its type; otherwise
            // the list shows a failure, the page steps back and a reset hint is shown.
            if (!adapter.hasItemsForType()) {
                adapter.addItem(info, keyword);
            } else {
                recyclerView.showLoadFailed();
                page--;
                ToastUtils.showToastRes(R.string.load_failed_reset);
            }
        }
    }

    /**
     * Empty by default; subclasses can override it.
     */
    public void onPageSelected(int scrollState) {

    }

    /**
     * Shows or hides the progress indicator over the results container only, and does nothing when
     * the layout has no container.
     */
    @Override
    public void showProgress(boolean show) {
        if (containerLayout != null) {
            super.toggleProgressBar(show, containerLayout);
        }
    }

    /**
     * Ignored when the layout has no banner block. A non-empty list replaces the banner contents
     * and shows the block, while an empty or null list hides it.
     */
    public void showBanner(List<SearchBannerInfo> data) {
        if (bannerLayout == null || bannerAdapter == null) {
            return;
        }
        if (!CommonUtils2.isEmptyCollection(data)) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter.clearData();
            bannerAdapter.addItems(data);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards search records to the history view when it exists; onDeleteLogResult passes null
     * here after a clear-all.
     */
    public void showSearchLog(List<SearchRecordAndVisLogInfo.SearchRecordsDTO> data) {
        if (logView != null) {
            logView.setData(data);
        }
    }

    /**
     * Forwards visit records to the visit view when it exists; onDeleteLogResult passes null here
     * after a clear-all.
     */
    public void showVisLog(List<SearchRecordAndVisLogInfo.VisitRecordsDTO> data) {
        if (visView != null) {
            visView.setData(data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getContext() instanceof SearchConditionListener) {
            callback = (SearchConditionListener) getContext();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        SearchPresenter searchPresenter = createPresenter();
        presenter = (T) searchPresenter;
        if (searchPresenter != null) {
            searchPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the cached host here means notify calls must re-check the context before using
        // a listener again.
        super.onDetach();
        callback = null;
    }

    /**
     * The fragment's direct superclass must be parameterized; when it has at least two type
     * arguments, the second is instantiated through its no-argument constructor. Example: a
     * subclass declared as extending BaseSearchFragment<X, P> yields a new P. Reflection errors
     * are printed and null is returned, as it is when there are fewer than two arguments.
     */
    public <T> T createPresenter() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        if (type != null && type.getActualTypeArguments().length >= 2) {
            Class tClass = (Class) type.getActualTypeArguments()[1];
            if (tClass == null) {
                return null;
            }
            try {
                Class<?> clazz = Class.forName(tClass.getCanonicalName());
                return (T) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }
}
