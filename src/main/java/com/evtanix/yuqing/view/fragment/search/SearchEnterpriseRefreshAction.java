/*
 * A no-argument Kotlin function object that wraps an EnterpriseActionHandler; each time it is
 * invoked it calls handleEnterpriseAction on that handler and returns null.
 */
package com.evtanix.yuqing.view.fragment.search;

import kotlin.jvm.functions.Function0;

public final class SearchEnterpriseRefreshAction implements Function0<Object> {

    public final SearchEnterpriseFragment.EnterpriseActionHandler listener;

    public SearchEnterpriseRefreshAction(SearchEnterpriseFragment.EnterpriseActionHandler listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        listener.handleEnterpriseAction();
        return null;
    }
}
