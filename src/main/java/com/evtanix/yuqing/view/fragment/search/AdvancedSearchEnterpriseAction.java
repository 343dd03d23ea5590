package com.evtanix.yuqing.view.fragment.search;

import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;

import f.h0.c.a;

/**
 * Holds the clicked item and calls onOrgClick with it when invoked.
 */
public final class AdvancedSearchEnterpriseAction implements a {

    public final AdvancedSearchResultFragment fragment;
    public final SearchEnterpriseInfo.ListDTO item;

    public AdvancedSearchEnterpriseAction(AdvancedSearchResultFragment fragment, SearchEnterpriseInfo.ListDTO item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Always returns null.
        fragment.onOrgClick(item);
        return null;
    }
}
