package com.evtanix.yuqing.search.presenter;

import com.evtanix.yuqing.bean.search.FilterData;

import kotlin.jvm.functions.Function0;

/**
 * Backs the empty-result entry. invoke replays the same search through searchFirstPage, using the
 * values fixed when the entry was built.
 */
public final class SearchReloadInvoker implements Function0 {
    public final SearchPresenter presenter;
    public final boolean refresh;
    public final int page;
    public final String keyword;
    public final int type;
    public final FilterData filter;

    public SearchReloadInvoker(SearchPresenter presenter, boolean refresh, int page, String keyword, int type, FilterData filter) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.page = page;
        this.keyword = keyword;
        this.type = type;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        presenter.searchFirstPage(refresh, page, keyword, type, filter);
        return null;
    }
}
