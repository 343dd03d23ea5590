/*
 * Shared presenter for search fragments. It loads search and visit history, banners and filter
 * conditions, saves and deletes history entries, and turns empty or error outcomes into
 * placeholder items that it gives to the view through onDetailLoaded. The search itself is left to
 * subclasses through doSearch. The invoker classes capture a search's arguments and call back into
 * the public Unit methods, each of which ends in doSearch or in the login screen. Every network
 * callback checks isViewAttached before touching the view, because replies can arrive after the
 * view is detached.
 */
package com.evtanix.yuqing.search.presenter;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.api.ListDataCallback;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.AddSearchExtData;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchBannerInfo;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.data.firstpage.BusinessErrorData;
import com.evtanix.yuqing.data.firstpage.DataLimitLoginErrorData;
import com.evtanix.yuqing.data.firstpage.DataLimitVipErrorData;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NeedLoginErrorData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.view.adapter.search.CheckedChangeListener;
import com.evtanix.yuqing.view.base.BaseSearchFragment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * V must be a BaseSearchFragment so the callbacks can call showBanner, onFilterLoaded,
 * showSearchLog, onDetailLoaded and showProgress on it.
 */
public abstract class SearchPresenter<V extends BaseSearchFragment> extends BasePresenter<V> {
    protected String keyword;
    /**
     * Local copy of the search history. Each successful loadSearchRecords reply replaces its
     * contents, and removeRecord trims it; getSearchRecords hands out this same list object.
     */
    private List<SearchRecordAndVisLogInfo.SearchRecordsDTO> searchRecords = new ArrayList<>();
    /**
     * Set to false only in the banner success path. After one successful load, loadInitialData
     * stops requesting banners, while a failure leaves it true so the next call tries again.
     */
    private boolean needBanner = true;
    private String logTag = "BaseSearchPresenter";

    /**
     * Failure passes null to showBanner so the view can hide the banner area. onComplete turns the
     * progress indicator off even though only loadSearchRecords turns it on, so whichever of the
     * parallel requests finishes first clears it.
     */
    private void loadBanner(int typeId) {
        RequestApi.getInstance().requestBannerList(typeId, new ListDataCallback<SearchBannerInfo>() {
            @Override
            public void onFailure(int code, String message, String detail) {
                super.onFailure(code, message, detail);
                if (isViewAttached()) getView().showBanner(null);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (isViewAttached()) getView().showProgress(false);
            }

            @Override
            protected void onListParsed(JSONObject responseJson, List<SearchBannerInfo> data) {
                needBanner = false;
                if (isViewAttached()) getView().showBanner(data);
            }
        });
    }

    private void loadConditions() {
        // Requests the COMMON_SEARCH conditions with fixed extra arguments. Its result goes only
        // to onFilterLoaded, and it is only requested for module type 0.
        RequestApi.getInstance().requestSearchCondition("COMMON_SEARCH", "", 1, 100, new SingleDataCallback<SearchConditionInfo>() {
            @Override
            public void onFailure(int code, String message, String detail) {
                super.onFailure(code, message, detail);
                if (isViewAttached()) getView().onFilterLoaded(null);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (isViewAttached()) getView().showProgress(false);
            }

            @Override
            protected void onDataParsed(JSONObject responseJson, SearchConditionInfo data) {
                if (isViewAttached()) {
                    // A null payload is reported as null, the same as a failure, so the view
                    // handles a single "no filters" case.
                    if (data == null) {
                        getView().onFilterLoaded(null);
                    } else
                        getView().onFilterLoaded(data.getList());
                }
            }
        });
    }

    /**
     * runSearch, runSearchAgain and runSearchNow all just call doSearch with the arguments they
     * receive. They differ only in which public entry point uses them, and each returns null as
     * its Unit.
     */
    private Unit runSearch(final boolean refresh, final int searchType, final String keyword, final int page, final FilterData filterData) {
        doSearch(refresh, searchType, keyword, page, filterData);
        return null;
    }

    private Unit runSearchAgain(final boolean refresh, final int searchType, final String keyword, final int page, final FilterData filterData) {
        doSearch(refresh, searchType, keyword, page, filterData);
        return null;
    }

    /**
     * Opening login needs the view's Context, so nothing happens once the view is gone.
     */
    private Unit promptLogin() {
        if (isViewAttached()) AppNavigator.openLogin(getView().getContext());
        return null;
    }

    private Unit promptLoginAgain() {
        if (isViewAttached()) AppNavigator.openLogin(getView().getContext());
        return null;
    }

    // Searches again only when the check reports code 204
    private void retrySearchOnStatus(final boolean refresh, final int searchType, final String keyword, final int page, final FilterData filterData, PayResult payResult) {
        if (payResult.code == 204)
            doSearch(refresh, searchType, keyword, page, filterData);
    }

    /**
     * If the view is detached or the user is logged out, nothing happens. Otherwise the VIP check
     * for permissionKey runs, and the search is repeated later, inside its callback, through
     * retrySearchOnStatus.
     */
    private Unit checkLoginThenSearch(final String permissionKey, final boolean refresh, final int searchType, final String keyword, final int page, final FilterData filterData) {
        if (isViewAttached() && LoginHelper.isLoggedIn()) {
            VipRestrictionUtils.checkVipWithCallback(getView().getContext(), permissionKey, payResult -> retrySearchOnStatus(refresh, searchType, keyword, page, filterData, payResult));
        }
        return null;
    }

    private Unit runSearchNow(final boolean refresh, final int searchType, final String keyword, final int page, final FilterData filterData) {
        doSearch(refresh, searchType, keyword, page, filterData);
        return null;
    }

    /**
     * A null item is ignored. The keyword is saved under type 0 with tag 0, which triggers no
     * history reload, before the item's content is serialised to JSON and passed to the web page.
     */
    public void openSearchDetail(String keyword, FilterData item) {
        if (item == null) return;
        if (isViewAttached()) {
            saveSearch(0, keyword);
            AppNavigator.openWebPageWithFlags(getView().getContext(), CommonUtils2.getBigDataUrl(), 2, "", true, JsonUtils.toJson(item.getContentDTO()));
        }
    }

    /**
     * needLoading controls the progress indicator in both onStart and onComplete. Because of this,
     * the silent reload after a tag-1 save does not flash it, while loadInitialData passes true.
     */
    protected void loadSearchRecords(final boolean needLoading, int moduleType) {
        RequestApi.getInstance().recordVisitClassified(moduleType, new SingleDataCallback<SearchRecordAndVisLogInfo>() {
            @Override
            public void onFailure(int code, String message, String detail) {
                super.onFailure(code, message, detail);
                // A failure blanks both history lists on screen but leaves searchRecords as it
                // was.
                if (isViewAttached()) {
                    getView().showSearchLog(null);
                    getView().showVisLog(null);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (isViewAttached() && needLoading) getView().showProgress(false);
            }

            @Override
            protected void onDataParsed(JSONObject responseJson, SearchRecordAndVisLogInfo recordAndVisLogInfo) {
                if (isViewAttached()) {
                    // A null payload clears the local list as well as both on-screen lists.
                    if (recordAndVisLogInfo == null) {
                        searchRecords.clear();
                        getView().showSearchLog(null);
                        getView().showVisLog(null);
                    } else {
                        // The list is cleared and refilled in place, so a list already obtained
                        // from getSearchRecords sees the new entries.
                        searchRecords.clear();
                        searchRecords.addAll(recordAndVisLogInfo.getSearch_records());
                        getView().showSearchLog(recordAndVisLogInfo.getSearch_records());
                        getView().showVisLog(recordAndVisLogInfo.getVisit_records());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isViewAttached() && needLoading) getView().showProgress(true);
            }
        });
    }

    /**
     * History is always fetched with the progress indicator shown, banners are fetched only while
     * needBanner holds, and conditions are fetched only for module type 0. For example, moduleType
     * 3 after a successful banner load fetches history only.
     */
    public void loadInitialData(int moduleType) {
        loadSearchRecords(true, moduleType);
        if (needBanner) loadBanner(moduleType);
        if (moduleType == 0) loadConditions();
    }

    /**
     * module_type -1 marks the empty entry. It is always posted at position 0, whatever the page
     * is.
     */
    public void showEmptyState(final boolean refresh, final int searchType, final String keyword, final int page, final FilterData filterData) {
        // The empty item carries a SearchReloadInvoker, so its retry reruns exactly this search
        // through searchFirstPage.
        SearchDetailAllInfo detailInfo = new SearchDetailAllInfo();
        detailInfo.module_type = -1;
        detailInfo.object = new EmptyData(new SearchReloadInvoker(this, refresh, searchType, keyword, page, filterData));
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(logTag, "searchResultOnEmpty"));
        // Posted with 0 as the first argument, where showErrorState passes total.
        if (isViewAttached()) getView().onDetailLoaded(0, detailInfo);
    }

    /**
     * Maps statusCode to a placeholder item. -30000 gives module_type -2 with a page retry, and
     * 1001 gives -3 asking for login. 403002, 403003 and 403004 give -5 when logged out and -4
     * with a VIP retry when logged in, except that 403002 logged in shows a toast and posts
     * nothing. Any other code gives -6 with a plain retry.
     */
    public void showErrorState(int statusCode, int total, final int nextQuota, final String permissionKey, final boolean refresh, final int searchType, final String keyword, final int page, final FilterData filter) {
        SearchDetailAllInfo detailInfo = new SearchDetailAllInfo();
        if (statusCode == -30000) {
            detailInfo.module_type = -2;
            detailInfo.object = new NetworkErrorData(new SearchPageInvoker(this, refresh, searchType, keyword, page, filter));
        } else if (statusCode == 1001) {
            detailInfo.module_type = -3;
            detailInfo.object = new NeedLoginErrorData(new LoginNeededInvoker(this));
        } else if (statusCode == 403003
                || statusCode == 403004
                || statusCode == 403002) {
            // Being logged out outranks the exact 403 code. For example, 403004 while logged out
            // gives -5, not -4.
            if (!LoginHelper.isLoggedIn()) {
                detailInfo.module_type = -5;
                detailInfo.object = new DataLimitLoginErrorData(new LoginExpiredInvoker(this));
            } else if (statusCode == 403003 || statusCode == 403004) {
                // With no view, nothing is set here, and the final isViewAttached check then posts
                // nothing either.
                if (isViewAttached()) {
                    detailInfo.module_type = -4;
                    detailInfo.object = new DataLimitVipErrorData(nextQuota, statusCode, new FilterRetryInvoker(this, permissionKey, refresh, searchType, keyword, page, filter));
                }
            } else if (isViewAttached() && LoginHelper.isLoggedIn()) {
                ToastUtils.showToast(getView().getString(R.string.search_footview_msg_1));
                return;
            }
        } else {
            detailInfo.module_type = -6;
            detailInfo.object = new BusinessErrorData(new SearchRetryInvoker(this, refresh, searchType, keyword, page, filter));
        }
        // Every item-producing branch ends here, with total as the first argument to
        // onDetailLoaded.
        if (isViewAttached()) {
            getView().onDetailLoaded(total, detailInfo);
        }
    }

    /**
     * A null id or icon becomes "".
     */
    public void saveSearchWithExt(int typeId, String displayName, String keywords, String id, String icon, String pageType) {
        AddSearchExtData searchExtData = new AddSearchExtData();
        searchExtData.setId(id == null ? "" : id);
        searchExtData.setIcon(icon == null ? "" : icon);
        searchExtData.setPage_type(pageType);
        searchExtData.setDisplay_name(displayName);
        // Tag 1 makes a successful save reload the history silently, through the check in
        // saveSearchRecord.
        saveSearchRecord(typeId, 1, keywords, searchExtData);
    }

    /**
     * Tag 0 with no extra data, so a successful save does not reload the history.
     */
    public void saveSearch(int typeId, String keyword) {
        saveSearchRecord(typeId, 0, keyword, null);
    }


    /**
     * Failure only runs the base callback handling. On success, a reload of the history without
     * the progress indicator happens only for tag 1 and only while a view is attached.
     */
    public void saveSearchRecord(int typeId, int tag, String keywords, AddSearchExtData extData) {
        RequestApi.getInstance().addVisitLog(typeId, tag, keywords, extData, new SingleDataCallback<Object>() {
            @Override
            public void onFailure(int code, String message, String detail) {
                super.onFailure(code, message, detail);
            }

            @Override
            protected void onDataParsed(JSONObject responseJson, Object data) {
                if (isViewAttached() && tag == 1)
                    loadSearchRecords(false, typeId);
            }
        });
    }

    /**
     * Unlike saveSearchWithExt, displayName is also sent as the keywords.
     */
    public void saveSearchWithIcon(int typeId, String displayName, String id, String icon, String pageType) {
        AddSearchExtData extData = new AddSearchExtData();
        extData.setId(id == null ? "" : id);
        extData.setIcon(icon == null ? "" : icon);
        extData.setPage_type(pageType);
        extData.setDisplay_name(displayName);
        saveSearchRecord(typeId, 1, displayName, extData);
    }

    /**
     * A null item, or one of neither record type, leaves recordIds empty, and the result of the
     * emptiness test goes to the server as its own argument. Locally, a null item clears the whole
     * history list once the server succeeds.
     */
    public <T> void removeRecord(final int typeId, final T item, int pos, CheckedChangeListener<T> listener) {
        List<String> recordIds = new ArrayList<>();
        if (item != null) {
            if (item instanceof SearchRecordAndVisLogInfo.VisitRecordsDTO)
                recordIds.add(((SearchRecordAndVisLogInfo.VisitRecordsDTO) item).getRecord_id());
            else if (item instanceof SearchRecordAndVisLogInfo.SearchRecordsDTO)
                recordIds.add(((SearchRecordAndVisLogInfo.SearchRecordsDTO) item).getRecord_id());
        }
        RequestApi.getInstance().deleteVisitLogs(typeId, pos, CommonUtils2.isEmptyCollection(recordIds), recordIds, new SingleDataCallback<Object>() {
            @Override
            public void onFailure(int code, String message, String detail) {
                super.onFailure(code, message, detail);
            }

            @Override
            protected void onDataParsed(JSONObject responseJson, Object data) {
                // The local list changes only when a listener is given. The listener is then told
                // true together with the original item, which is null when the whole list was
                // cleared.
                if (isViewAttached() && listener != null) {
                    if (item == null) {
                        searchRecords.clear();
                    } else
                        searchRecords.remove(item);
                    listener.onCheckedChanged(true, item);
                }
            }
        });
    }

    public List<SearchRecordAndVisLogInfo.SearchRecordsDTO> getSearchRecords() {
        return searchRecords;
    }

    /**
     * Subclasses run the actual search and report the outcome, often through showEmptyState or
     * showErrorState. Every retry path in this class ends here.
     */
    public abstract void doSearch(boolean refresh, int searchType, String keyword, int page, FilterData filterData);

    /**
     * Called by SearchReloadInvoker from the empty item. Like the other public Unit methods below,
     * it only delegates and returns null.
     */
    public Unit searchFirstPage(boolean refresh, int searchType, String keyword, int page, FilterData filterData) {
        runSearch(refresh, searchType, keyword, page, filterData);
        return null;
    }

    /**
     * Called by SearchPageInvoker from the network-error item.
     */
    public Unit searchNextPage(boolean refresh, int searchType, String keyword, int page, FilterData filterData) {
        runSearchAgain(refresh, searchType, keyword, page, filterData);
        return null;
    }

    public Unit handleNotLogin() {
        promptLogin();
        return null;
    }

    public Unit handleLoginExpired() {
        promptLoginAgain();
        return null;
    }

    /**
     * Called by FilterRetryInvoker from the VIP-limit item. The search reruns only after the
     * asynchronous VIP check, and only when the user is logged in.
     */
    public Unit retryAfterLogin(String permissionKey, boolean refresh, int searchType, String keyword, int page, FilterData filterData) {
        checkLoginThenSearch(permissionKey, refresh, searchType, keyword, page, filterData);
        return null;
    }

    /**
     * Called by SearchRetryInvoker from the business-error item. It searches again directly, with
     * no login or VIP check.
     */
    public Unit retrySearch(boolean refresh, int searchType, String keyword, int page, FilterData filterData) {
        runSearchNow(refresh, searchType, keyword, page, filterData);
        return null;
    }
}
