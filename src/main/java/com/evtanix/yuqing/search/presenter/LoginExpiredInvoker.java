/*
 * A zero-argument callback for the data-limit login item. It calls handleLoginExpired, which opens
 * the login screen when a view is attached.
 */
package com.evtanix.yuqing.search.presenter;

import kotlin.jvm.functions.Function0;

public final class LoginExpiredInvoker implements Function0 {
    public final SearchPresenter presenter;

    public LoginExpiredInvoker(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        presenter.handleLoginExpired();
        return null;
    }
}
