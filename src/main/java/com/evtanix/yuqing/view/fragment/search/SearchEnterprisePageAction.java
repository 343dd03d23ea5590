/*
 * A no-argument Kotlin function object that stores an int fixed at construction and, when invoked,
 * passes it to the fragment's conditionItemSelectedBridge.
 */
package com.evtanix.yuqing.view.fragment.search;

import kotlin.jvm.functions.Function0;

public final class SearchEnterprisePageAction implements Function0<Object> {

    public final SearchEnterpriseFragment fragment;
    public final int page;

    public SearchEnterprisePageAction(SearchEnterpriseFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final Object invoke() {
        fragment.conditionItemSelectedBridge(page);
        return null;
    }
}
