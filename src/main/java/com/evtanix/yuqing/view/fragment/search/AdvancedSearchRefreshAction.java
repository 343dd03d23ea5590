/*
 * A no-argument Kotlin function object that wraps a ResultActionHandler; invoking it calls
 * handleResultAction once on that handler and returns null as its result.
 */
package com.evtanix.yuqing.view.fragment.search;

import kotlin.jvm.functions.Function0;

public final class AdvancedSearchRefreshAction implements Function0<Object> {

    public final AdvancedSearchResultFragment.ResultActionHandler fragment;

    public AdvancedSearchRefreshAction(AdvancedSearchResultFragment.ResultActionHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.handleResultAction();
        return null;
    }
}
