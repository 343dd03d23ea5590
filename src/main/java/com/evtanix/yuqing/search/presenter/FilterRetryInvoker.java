/*
 * Captures one search's arguments plus a permission key, so that a data-limit item can replay them
 * later. invoke passes them to retryAfterLogin, which runs the search again only when the user is
 * logged in and the VIP check reports the expected code. invoke always returns null.
 */
package com.evtanix.yuqing.search.presenter;

import com.evtanix.yuqing.bean.search.FilterData;

import kotlin.jvm.functions.Function0;

public final class FilterRetryInvoker implements Function0 {
    public final SearchPresenter presenter;
    public final String source;
    public final boolean refresh;
    public final int type;
    public final String keyword;
    public final int page;
    public final FilterData filter;

    public FilterRetryInvoker(SearchPresenter presenter, String source, boolean refresh, int type, String keyword, int page, FilterData filter) {
        this.presenter = presenter;
        this.source = source;
        this.refresh = refresh;
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        presenter.retryAfterLogin(source, refresh, type, keyword, page, filter);
        return null;
    }
}
