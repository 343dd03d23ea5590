/*
 * A zero-argument callback for the need-login item. It forwards to handleNotLogin, which opens
 * login when the presenter still has a view.
 */
package com.evtanix.yuqing.search.presenter;

import kotlin.jvm.functions.Function0;

public final class LoginNeededInvoker implements Function0 {
    public final SearchPresenter presenter;

    public LoginNeededInvoker(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        presenter.handleNotLogin();
        return null;
    }
}
