/*
 * Wraps a no-argument function so that invoking this holder passes the wrapped action to
 * BaseFragment.runRetry and returns null.
 */
package com.evtanix.yuqing.view.base;

import kotlin.jvm.functions.Function0;

public final class BaseFragmentActionHolder implements Function0 {
    public final Function0 action;

    public BaseFragmentActionHolder(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        BaseFragment.runRetry(this.action);
        return null;
    }
}
