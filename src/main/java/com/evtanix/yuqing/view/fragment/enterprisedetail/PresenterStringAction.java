package com.evtanix.yuqing.view.fragment.enterprisedetail;

import kotlin.jvm.functions.Function0;

/**
 * No-argument callback that calls presenter.remindUpdate with the stored value and always returns null.
 */
public final class PresenterStringAction implements Function0<Object> {
    public final EnterpriseDetailPresent presenter;
    public final String value;

    public PresenterStringAction(EnterpriseDetailPresent presenter, String value) {
        this.presenter = presenter;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        presenter.remindUpdate(value);
        return null;
    }
}
