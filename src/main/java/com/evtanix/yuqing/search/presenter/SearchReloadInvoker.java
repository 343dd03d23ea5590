/*
 * Captures one search's arguments for the empty-result item built by showEmptyState. invoke
 * replays them through searchFirstPage, which runs doSearch with the same page, type, keyword and
 * filter. The strong presenter field keeps the presenter reachable for as long as the item exists.
 */
package com.evtanix.yuqing.search.presenter;

import com.evtanix.yuqing.bean.search.FilterData;

import kotlin.jvm.functions.Function0;

public final class SearchReloadInvoker implements Function0 {
    public final SearchPresenter presenter;
    public final boolean refresh;
    public final int type;
    public final String keyword;
    public final int page;
    public final FilterData filter;

    public SearchReloadInvoker(SearchPresenter presenter, boolean refresh, int type, String keyword, int page, FilterData filter) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        presenter.searchFirstPage(refresh, type, keyword, page, filter);
        return null;
    }
}
