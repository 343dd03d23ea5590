package com.evtanix.yuqing.view.base;

import f.h0.c.a;

public final class BaseFragmentTaskHolder implements a {
    public final a action;

    public BaseFragmentTaskHolder(a action) {
        this.action = action;
    }

    /**
     * Forwards the stored action to BaseFragment.access$4200 and always returns null.
     */
    @Override
    public final Object invoke() {
        BaseFragment.access$4200(this.action);
        return null;
    }
}
