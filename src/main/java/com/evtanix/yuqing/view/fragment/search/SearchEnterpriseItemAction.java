/*
 * A no-argument Kotlin function object that holds a fragment and an enterprise list item; invoking
 * it passes that item to enterpriseDetailBridge and returns null as its result.
 */
package com.evtanix.yuqing.view.fragment.search;

import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;

import kotlin.jvm.functions.Function0;

public final class SearchEnterpriseItemAction implements Function0<Object> {

    public final SearchEnterpriseFragment fragment;
    public final SearchEnterpriseInfo.ListDTO item;

    public SearchEnterpriseItemAction(SearchEnterpriseFragment fragment, SearchEnterpriseInfo.ListDTO item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        fragment.enterpriseDetailBridge(item);
        return null;
    }
}
