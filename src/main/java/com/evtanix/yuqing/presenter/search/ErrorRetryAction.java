/*
 * Stores a presenter and four arguments, and on invoke passes them unchanged to fillItemDelegate
 * as a Kotlin no-argument function. It returns null, which the Unit-typed caller ignores.
 */
package com.evtanix.yuqing.presenter.search;

public final class ErrorRetryAction implements kotlin.jvm.functions.Function0 {

    public final SearchCommonPresenter presenter;
    public final Object item;
    public final boolean flag;
    public final int index;
    public final String text;

    public ErrorRetryAction(SearchCommonPresenter presenter, Object item,
                           boolean flag, int index, String text) {
        this.presenter = presenter;
        this.item = item;
        this.flag = flag;
        this.index = index;
        this.text = text;
    }

    @Override
    public Object invoke() {
        presenter.fillItemDelegate(item, flag, index, text);
        return null;
    }
}
