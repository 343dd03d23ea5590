package com.evtanix.yuqing.view.fragment.enterprisedetail;

import f.h0.c.a;

/**
 * No-argument callback that calls presenter.refresh with the stored value and always returns null.
 */
public final class PresenterStringAction implements a {
    public final EnterpriseDetailPresent presenter;
    public final String value;

    public PresenterStringAction(EnterpriseDetailPresent presenter, String value) {
        this.presenter = presenter;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        presenter.refresh(value);
        return null;
    }
}
