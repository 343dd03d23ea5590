package com.evtanix.yuqing.view.base;

import f.h0.c.a;

public final class BaseFragmentCallbackHolder implements a {
    public final a action;

    public BaseFragmentCallbackHolder(a action) {
        this.action = action;
    }

    /**
     * Forwards the stored action to BaseFragment.access$4400 and always returns null.
     */
    @Override
    public final Object invoke() {
        BaseFragment.access$4400(this.action);
        return null;
    }
}
