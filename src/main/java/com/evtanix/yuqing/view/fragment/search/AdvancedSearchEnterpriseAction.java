/*
 * A no-argument Kotlin function object that holds a fragment and an enterprise list item; invoking
 * it calls openOrgDetail on that fragment with that item and returns null.
 */
package com.evtanix.yuqing.view.fragment.search;

import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;

import kotlin.jvm.functions.Function0;

public final class AdvancedSearchEnterpriseAction implements Function0<Object> {

    public final AdvancedSearchResultFragment fragment;
    public final SearchEnterpriseInfo.ListDTO item;

    public AdvancedSearchEnterpriseAction(AdvancedSearchResultFragment fragment, SearchEnterpriseInfo.ListDTO item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        fragment.openOrgDetail(item);
        return null;
    }
}
