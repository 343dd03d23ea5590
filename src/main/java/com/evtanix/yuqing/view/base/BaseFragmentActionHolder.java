package com.evtanix.yuqing.view.base;

import f.h0.c.a;

public final class BaseFragmentActionHolder implements a {
    public final a action;

    public BaseFragmentActionHolder(a action) {
        this.action = action;
    }

    /**
     * Forwards the stored action to BaseFragment.access$4300 and always returns null.
     */
    @Override
    public final Object invoke() {
        BaseFragment.access$4300(this.action);
        return null;
    }
}
