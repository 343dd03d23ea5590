/*
 * Freezes the arguments of one search so that a network-error item can run it again later. invoke
 * passes them unchanged to searchNextPage, which ends in the subclass's doSearch. The captured
 * page is reused, so the retry fetches the same page that failed.
 */
package com.evtanix.yuqing.search.presenter;

import com.evtanix.yuqing.bean.search.FilterData;

import kotlin.jvm.functions.Function0;

public final class SearchPageInvoker implements Function0 {
    public final SearchPresenter presenter;
    public final boolean refresh;
    public final int type;
    public final String keyword;
    public final int page;
    public final FilterData filter;

    public SearchPageInvoker(SearchPresenter presenter, boolean refresh, int type, String keyword, int page, FilterData filter) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        presenter.searchNextPage(refresh, type, keyword, page, filter);
        return null;
    }
}
