/*
 * Wraps a PresenterCallback and a string so that a later, argument-free invoke forwards that fixed
 * string to onClickEvent.
 */
package com.evtanix.yuqing.view.fragment.enterprisedetail;

import kotlin.jvm.functions.Function0;

public final class ClickEventAction implements Function0<Object> {
    public final EnterpriseDetailPresent.PresenterCallback callback;
    public final String value;

    public ClickEventAction(EnterpriseDetailPresent.PresenterCallback callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        callback.onClickEvent(value);
        // Callers always get null back, so the click handler must report results through the
        // callback itself.
        return null;
    }
}
