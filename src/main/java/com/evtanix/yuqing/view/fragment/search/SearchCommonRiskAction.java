/*
 * A no-argument Kotlin function object that holds a fragment, a url and a risk item;
 * onRiskItemClick passes it to the login helper as the callback, and invoking it calls
 * onRiskSearchSelected with the url and item.
 */
package com.evtanix.yuqing.view.fragment.search;

import com.evtanix.yuqing.bean.search.SearchRiskInfo;

import kotlin.jvm.functions.Function0;

public final class SearchCommonRiskAction implements Function0 {

    public final SearchCommonFragment fragment;
    public final String url;
    public final SearchRiskInfo.ListDTO item;

    public SearchCommonRiskAction(SearchCommonFragment fragment, String url, SearchRiskInfo.ListDTO item) {
        this.fragment = fragment;
        this.url = url;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        fragment.onRiskSearchSelected(url, item);
        return null;
    }
}
