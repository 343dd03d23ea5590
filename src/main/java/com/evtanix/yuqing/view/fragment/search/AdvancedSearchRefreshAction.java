package com.evtanix.yuqing.view.fragment.search;

import f.h0.c.a;

/**
 * Holds the handler, and on invoke calls handleResultAction on it.
 */
public final class AdvancedSearchRefreshAction implements a {

    public final AdvancedSearchResultFragment.ResultActionHandler fragment;

    public AdvancedSearchRefreshAction(AdvancedSearchResultFragment.ResultActionHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Always returns null.
        fragment.handleResultAction();
        return null;
    }
}
