package com.evtanix.yuqing.view.fragment.search;

import f.h0.c.l;

/**
 * Expects a Boolean argument; the cast fails for any other type.
 */
public final class AdvancedSearchTabAction implements l {

    public final AdvancedSearchResultFragment fragment;

    public AdvancedSearchTabAction(AdvancedSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument goes to onSaveStateChange.
        fragment.onSaveStateChange((Boolean) obj);
        return null;
    }
}
