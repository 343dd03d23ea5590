package com.evtanix.yuqing.search.presenter;

import com.evtanix.yuqing.bean.search.FilterData;

import kotlin.jvm.functions.Function0;

/**
 * Keeps one search's arguments for the business error entry. invoke reruns them through
 * retrySearch and returns null.
 */
public final class SearchRetryInvoker implements Function0 {
    public final SearchPresenter presenter;
    public final boolean refresh;
    public final int page;
    public final String keyword;
    public final int type;
    public final FilterData filter;

    public SearchRetryInvoker(SearchPresenter presenter, boolean refresh, int page, String keyword, int type, FilterData filter) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.page = page;
        this.keyword = keyword;
        this.type = type;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        presenter.retrySearch(refresh, page, keyword, type, filter);
        return null;
    }
}
