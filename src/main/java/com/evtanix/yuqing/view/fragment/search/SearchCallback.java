/*
 * Callback for one group search request that drives GroupSearchFragment through its static
 * accessors. When showLoading is set, onStart shows the fragment's progress and onComplete hides
 * it. Success refreshes the total header before binding the page. Failure replaces the adapter's
 * items with a single error row carrying a retry, then shows the error message as a toast.
 */
package com.evtanix.yuqing.view.fragment.search;

import com.evtanix.yuqing.bean.search.GroupSearchList;
import com.evtanix.yuqing.data.firstpage.BusinessErrorData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.view.adapter.GroupSearchAdapter;
import com.evtanix.yuqing.common2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SearchCallback extends ApiCallback<GroupSearchList> {

    SearchCallback(final boolean showLoading, final GroupSearchFragment fragment) {
        super();
        this.showLoading = showLoading;
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showLoading) {
            fragment.showProgress(true);
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (showLoading) {
            fragment.showProgress(false);
        }
    }

    @Override
    protected void onSuccess(JSONObject response, GroupSearchList data) {
        GroupSearchFragment.refreshTotalText(fragment);
        GroupSearchFragment.bindResult(fragment, data);
    }

    @Override
    public void onFailure(int errCode, String errMessage, String json) {
        super.onFailure(errCode, errMessage, json);
        // Code -30000 gets a NetworkErrorData row and any other code a BusinessErrorData row.
        // Either way the row replaces all items already loaded, and its retry reloads with
        // progress shown.
        if (errCode == -30000) {
            GroupSearchAdapter groupSearchAdapter = GroupSearchFragment.getAdapter(fragment);
            if (groupSearchAdapter != null) {
                List data = new ArrayList();
                data.add(new NetworkErrorData(new NetworkRetry(fragment)));

                groupSearchAdapter.setItems(data);
            }
        } else {
            GroupSearchAdapter groupSearchAdapter = GroupSearchFragment.getAdapter(fragment);
            if (groupSearchAdapter != null) {
                List data = new ArrayList();
                data.add(new BusinessErrorData(new BusinessRetry(fragment)));

                groupSearchAdapter.setItems(data);
            }
        }

        GroupSearchAdapter groupSearchAdapter = GroupSearchFragment.getAdapter(fragment);
        if (groupSearchAdapter != null) {
            groupSearchAdapter.notifyDataSetChanged();
        }
        // Shown for every failure code, even when the adapter is null.
        ToastUtils.showText(errMessage);
    }

    final boolean showLoading;
    final GroupSearchFragment fragment;
}
