/*
 * Searches for companies around a point and radius and turns the response into list rows for the
 * nearby-company fragment. searchNearby sends the request; on success each company becomes a
 * type-5 row, an empty result becomes a type -1 row with a retry action, and an error goes to
 * showErrorState. That method builds an error row whose action points back into this presenter.
 * Retries lead either to a fresh searchNearby with the same arguments, to the login screen, or to
 * a VIP check that reruns the search when payment succeeds. totalCount holds the last total and is
 * 0 after empty or error results.
 */
package com.evtanix.yuqing.presenter.search;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.data.firstpage.BusinessErrorData;
import com.evtanix.yuqing.data.firstpage.DataLimitLoginErrorData;
import com.evtanix.yuqing.data.firstpage.DataLimitVipErrorData;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NeedLoginErrorData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.view.fragment.search.NearbyCompanyFragment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NearbyCompanyPresenter extends BasePresenter<NearbyCompanyFragment> {
    public int totalCount;

    /**
     * -30000 gives a network row (-2) that repeats the same search, and 1001 gives -3. 403002,
     * 403003 and 403004 give -5 when logged out. When logged in, 403003 and 403004 give -4 with
     * the next quota, and 403002 only toasts. Any other code gives -6. Any other row goes to the
     * view with total.
     */
    protected void showErrorState(int errorCode, int total, int nextQuota, String permissionKey,
                                  final boolean isFoot, final double latitude, final double longitude,
                                  final double radius, final String keyword, final int page,
                                  final FilterData filterData) {
        // The row starts empty and takes its type and action from the branches below. The 403002
        // branch for a logged-in user returns before it is shown.
        SearchDetailAllInfo info = new SearchDetailAllInfo();
        if (errorCode == -30000) {
            info.module_type = -2;
            info.object = new NetworkErrorData(() -> {
                searchAgain(isFoot, page, keyword, latitude, longitude, radius, filterData);
                return null;
            });
        } else if (errorCode == 1001) {
            info.module_type = -3;
            info.object = new NeedLoginErrorData(() -> {
                retryLocation();
                return null;
            });
        } else {
            if (errorCode == 403003 || errorCode == 403004 || errorCode == 403002) {
                if (!LoginHelper.isLoggedIn()) {
                    info.module_type = -5;
                    info.object = new DataLimitLoginErrorData(() -> {
                        retryLogin();
                        return null;
                    });
                } else if (errorCode == 403003 || errorCode == 403004) {
                    // If the view has gone, the row is left untyped; the check at the end then
                    // skips showing it.
                    if (isViewAttached()) {
                        info.module_type = -4;
                        info.object = new DataLimitVipErrorData(nextQuota, errorCode, () -> {
                            retryPermission(permissionKey, isFoot, page, keyword, latitude, longitude, radius, filterData);
                            return null;
                        });
                    }
                } else {
                    // Reaching this branch already means the user is logged in, so only a toast is
                    // shown and no error row replaces the list.
                    if (isViewAttached() && LoginHelper.isLoggedIn()) {
                        ToastUtils.showToast(getView().getString(R.string.search_footview_msg_1));
                        return;
                    }
                }
            } else {
                // 业务返回错误
                info.module_type = -6;
                info.object = new BusinessErrorData(() -> {
                    retryFilteredSearch(isFoot, page, keyword, latitude, longitude, radius, filterData);
                    return null;
                });
            }
        }
        if (isViewAttached()) {
            // total comes from the error body, so the view can still show a count beside the error
            // row.
            getView().onDetailPageLoaded(total, info);
        }
    }

    /**
     * Unit-returning helpers such as this one are called from the retry lambdas and return null,
     * because the result is never read.
     */
    private Unit retrySearch(boolean isFoot, int page, String keyword,
                                  double latitude, double longitude, double radius, FilterData filterData) {
        searchNearby(isFoot, page, keyword, latitude, longitude, radius, filterData);
        return null;
    }

    private Unit requestPermission(String permissionKey, boolean isFoot, int page, String keyword, double latitude, double longitude, double radius, FilterData filterData) {
        if (isViewAttached()) {
            if (LoginHelper.isLoggedIn()) {
                // Starts the VIP check with the stored permission key. A logged-out user or a
                // detached view gets no check, so the tap does nothing.
                VipRestrictionUtils.checkVipWithCallback(
                        getView().getContext(),
                        permissionKey,
                        payResult -> handlePermissionResult(payResult, isFoot, page, keyword, latitude, longitude, radius, filterData)
                );
            }
        }
        return null;
    }

    private void handlePermissionResult(PayResult payResult, boolean isFoot, int page, String keyword, double latitude, double longitude, double radius, FilterData filterData) {
        // Only a result code of 204 reruns the search with the saved arguments; other results
        // leave the error row in place.
        if (payResult.code == 204) {
            searchNearby(isFoot, page, keyword, latitude, longitude, radius, filterData);
        }
    }

    private Unit retryWithFilter(boolean isFoot, int page, String keyword, double latitude, double longitude, double radius, FilterData filterData) {
        searchNearby(isFoot, page, keyword, latitude, longitude, radius, filterData);
        return null;
    }

    private Unit showLoginPrompt() {
        if (isViewAttached()) {
            // Both the "login" and "location" prompts open the login screen with the view's
            // context.
            AppNavigator.openLogin(getView().getContext());
        }
        return null;
    }

    private Unit showLocationPrompt() {
        if (isViewAttached()) {
            AppNavigator.openLogin(getView().getContext());
        }
        return null;
    }

    /**
     * A one-character non-numeric keyword returns without a request; a single digit passes, and so
     * does no keyword (every company around the point).
     */
    public void searchNearby(final boolean isFoot, final int page, final String keyword, final double latitude, final double longitude, final double radius, final FilterData filterData) {
        // keyword must not be null, because isEmpty is called on it before any check.
        if (!keyword.isEmpty() && !CommonUtils2.isNumeric(keyword) && keyword.length() < 2) {
            return;
        }
        if (filterData != null) {
            // Keeps the filter's keyword the same as the keyword sent, so the filter carries the
            // current search text.
            filterData.getParams().setKeyword(keyword);
        }
        // Only isFoot calls show the spinner; onComplete hides it for every call.
        if (isViewAttached() && isFoot) {
            getView().showProgress(true);
        }
        RequestApi.getInstance().searchNearbyRx(page, keyword, latitude, longitude, radius, filterData, new SingleDataCallback<SearchEnterpriseInfo>() {
            @Override
            protected void onDataParsed(JSONObject response, SearchEnterpriseInfo data) {
                if (data != null && data.getTotal() > 0) {
                    List<SearchDetailAllInfo> details = new ArrayList<>();
                    SearchDetailAllInfo itemInfo;
                    totalCount = data.getTotal();
                    for (SearchEnterpriseInfo.ListDTO model : data.getList()) {
                        itemInfo = new SearchDetailAllInfo();
                        // Type 5 is the company row type for this list, and it differs from the
                        // type 1 used by the advanced result list.
                        itemInfo.module_type = 5;
                        itemInfo.object = model;
                        details.add(itemInfo);
                    }

                    if (!isViewAttached()) return;
                    getView().onEnterpriseListLoaded(data, details);
                } else {
                    SearchDetailAllInfo empty;
                    totalCount = 0;
                    empty = new SearchDetailAllInfo();
                    // The empty row's retry repeats this exact search with all the same arguments.
                    empty.module_type = -1;
                    empty.object = new EmptyData(() -> {
                        retryNearby(isFoot, page, keyword, latitude, longitude, radius, filterData);
                        return null;
                    });
                    if (isViewAttached()) {
                        // A null body reports 0, so the view still gets a number.
                        getView().onDetailPageLoaded(data != null ? data.getTotal() : 0, empty);
                    }
                }
            }

            // Kept inside the callback so the empty row's lambda can call back into searchNearby
            // with the captured arguments.
            private Unit retryNearby(boolean isFoot, int page, String keyword, double latitude, double longitude, double radius, FilterData filterData) {
                searchNearby(isFoot, page, keyword, latitude, longitude, radius, filterData);
                return null;
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (isViewAttached()) getView().showProgress(false);
            }

            @Override
            public void onDataReceived(int errorCode, String message, SearchEnterpriseInfo data) {
                super.onDataReceived(errorCode, message, data);
                totalCount = 0;
                // Hands every captured search argument on, so any retry in the error row can
                // rebuild the same request.
                showErrorState(errorCode, data.getTotal(), data.next_quota, data.permission_key, isFoot, latitude, longitude, radius, keyword, page, filterData);
            }
        });
    }

    /**
     * The public retry entry points each forward to a private helper with the same arguments, and
     * are reached from the error-row lambdas.
     */
    public Unit searchAgain(boolean isFoot, int page, String keyword, double latitude, double longitude, double radius, FilterData filterData) {
        retrySearch(isFoot, page, keyword, latitude, longitude, radius, filterData);
        return null;
    }

    public Unit retryLocation() {
        showLoginPrompt();
        return null;
    }

    public Unit retryLogin() {
        showLocationPrompt();
        return null;
    }

    public Unit retryPermission(String permissionKey, boolean isFoot, int page, String keyword, double latitude, double longitude, double radius, FilterData filterData) {
        requestPermission(permissionKey, isFoot, page, keyword, latitude, longitude, radius, filterData);
        return null;
    }

    public Unit retryFilteredSearch(boolean isFoot, int page, String keyword, double latitude, double longitude, double radius, FilterData filterData) {
        retryWithFilter(isFoot, page, keyword, latitude, longitude, radius, filterData);
        return null;
    }
}
