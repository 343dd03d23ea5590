package com.evtanix.yuqing.view.fragment.search;

import f.h0.c.a;

/**
 * Holds the listener, and on invoke calls handleEnterpriseAction on it.
 */
public final class SearchEnterpriseRefreshAction implements a {

    public final SearchEnterpriseFragment.EnterpriseActionHandler listener;

    public SearchEnterpriseRefreshAction(SearchEnterpriseFragment.EnterpriseActionHandler listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        // Always returns null.
        listener.handleEnterpriseAction();
        return null;
    }
}
