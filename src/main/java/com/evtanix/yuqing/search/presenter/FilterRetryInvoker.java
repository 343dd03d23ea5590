package com.evtanix.yuqing.search.presenter;

import com.evtanix.yuqing.bean.search.FilterData;

import kotlin.jvm.functions.Function0;

/**
 * Keeps the source string together with the search arguments. invoke sends both to
 * retryAfterLogin, which searches again only for a logged-in user whose check reports 204.
 */
public final class FilterRetryInvoker implements Function0 {
    public final SearchPresenter presenter;
    public final String source;
    public final boolean refresh;
    public final int page;
    public final String keyword;
    public final int type;
    public final FilterData filter;

    public FilterRetryInvoker(SearchPresenter presenter, String source, boolean refresh, int page, String keyword, int type, FilterData filter) {
        this.presenter = presenter;
        this.source = source;
        this.refresh = refresh;
        this.page = page;
        this.keyword = keyword;
        this.type = type;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        presenter.retryAfterLogin(source, refresh, page, keyword, type, filter);
        return null;
    }
}
