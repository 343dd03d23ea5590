/*
 * Runs a paged company search for the advanced-search result fragment and turns each company in
 * the response into a list row. doSearch stores the keyword and sends the request with keyword2 as
 * the search text. Its callback does one of three things: it drops responses whose parameters no
 * longer match, hands the rows and paging data to the view, or falls back to the base class's
 * empty and error states. totalCount holds the last reported total and is reset to 0 on empty or
 * error.
 */
package com.evtanix.yuqing.presenter.search;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.search.presenter.SearchPresenter;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.view.fragment.search.AdvancedSearchResultFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdvancedResultPresenter extends SearchPresenter<AdvancedSearchResultFragment> {
    /**
     * Text sent as the request's keyword. The keyword argument of doSearch is only stored for the
     * response check.
     */
    public String keyword2;
    public int totalCount;

    @Override
    public void doSearch(boolean isFoot, int searchType, String keyword, int page, FilterData filter) {
        // Only isFoot calls show the spinner here, but onComplete hides it after every call.
        if (isViewAttached() && isFoot) getView().showProgress(true);
        this.keyword = keyword;
        RequestApi.getInstance().searchCompanyRx(searchType, page, true, filter, keyword2, new SingleDataCallback<SearchEnterpriseInfo>() {
            @Override
            protected void onDataParsed(JSONObject response, SearchEnterpriseInfo data) {
                // Reads the keyword field rather than the parameter. If a newer doSearch has
                // changed it, this older response is checked against the newer keyword.
                if (SearchParamHelper.differsFromResponseParams(AdvancedResultPresenter.this.keyword, filter, response)) {
                    return;
                }
                if (data != null && data.getTotal() > 0) {
                    List<SearchDetailAllInfo> details = new ArrayList<>();
                    SearchDetailAllInfo itemInfo;
                    totalCount = data.getTotal();
                    // Every company becomes one row with module_type 1, so details keeps the
                    // server's order.
                    for (SearchEnterpriseInfo.ListDTO model : data.getList()) {
                        itemInfo = new SearchDetailAllInfo();
                        itemInfo.module_type = 1;
                        itemInfo.object = model;
                        details.add(itemInfo);
                    }

                    // Rows are built and totalCount is set even when the view has gone; only the
                    // delivery is skipped.
                    if (!isViewAttached()) return;
                    getView().onSearchResult(data.getTotal(), data.getNext_page(), details);
                } else {
                    totalCount = 0;
                    // A null body or a total of 0 (or less) both end here.
                    showEmptyState(isFoot, searchType, keyword, page, filter);
                }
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
                // Any error code is handed to the base class with the total, next quota and
                // permission key read from the error body.
                showErrorState(errorCode, data.getTotal(), data.next_quota, data.permission_key, isFoot, searchType, keyword, page, filter);
            }
        });
    }
}
