/*
 * Holds the filter state for the advanced filter screen and asks the server how many companies
 * match it. applyFilters and getFilterContent create the FilterData on demand and write into it.
 * loadSearchResults sends the current FilterData as page 1 with an empty keyword and shows the
 * returned total, or null on failure. The progress bar is shown before the request and hidden in
 * onComplete.
 */
package com.evtanix.yuqing.presenter.search;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.requesthandler.HeaderErrorHandler;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.view.activity.search.AdvancedFilterActivity;

import java.util.List;

import org.json.JSONObject;

public class AdvancedSearchPresenter extends BasePresenter<AdvancedFilterActivity> {

    /**
     * Stays null until applyFilters gets a non-empty list or getFilterContent is called, so
     * getFilterData can return null.
     */
    private FilterData filterData;

    public void applyFilters(List<FilterBean> filters) {
        // An empty or null list returns before anything is created, so earlier filters are kept
        // unchanged.
        if (CommonUtils2.isEmptyCollection(filters)) {
            return;
        }
        if (filterData == null) {
            filterData = new FilterData();
        }
        // Writes the chosen filters into the shared FilterData, which later requests read.
        SearchFilterUtils.applyFilters(filters, filterData);
    }

    public SearchConditionInfo.ListDTO.ContentDTO getFilterContent() {
        if (filterData == null) {
            filterData = new FilterData();
        }
        return filterData.getContentDTO();
    }

    public FilterData getFilterData() {
        return filterData;
    }

    public void loadSearchResults() {
        if (isViewAttached()) {
            getView().showProgressBar(true);
        }
        // filterData may still be null here; the request is then sent without filters.
        RequestApi.getInstance().searchCompanyRx(0, 1, false, filterData, "", new SingleDataCallback<SearchEnterpriseInfo>() {
            @Override
            protected void onDataParsed(JSONObject response, SearchEnterpriseInfo data) {
                // The staleness check runs only when a FilterData exists; with none, every
                // response is shown.
                if (filterData != null && SearchParamHelper.differsFromResponseParams(filterData.getParams().getKeyword(), filterData, response)) {
                    return;
                }
                if (!isViewAttached()) return;
                getView().showSearchTotal(data);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (isViewAttached()) {
                    getView().showProgressBar(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String json) {
                super.onFailure(errorCode, errorMsg, json);

                if (isViewAttached()) {
                    // A null total lets the view clear its count on failure.
                    getView().showSearchTotal(null);

                    // Codes in HANDLED_CODES skip the toast here, so the user does not get a
                    // second message for the same error.
                    if (!HeaderErrorHandler.HANDLED_CODES.contains(errorCode)) {
                        ToastUtils.showToast("加载失败，重新试试");
                    }
                }
            }
        });
    }
}
