/*
 * A one-argument Kotlin function object that casts its argument to Boolean and passes it to the
 * fragment's onSavedStateChanged; any non-Boolean argument fails the cast.
 */
package com.evtanix.yuqing.view.fragment.search;

import kotlin.jvm.functions.Function1;

public final class AdvancedSearchTabAction implements Function1<Object, Object> {

    public final AdvancedSearchResultFragment fragment;

    public AdvancedSearchTabAction(AdvancedSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        fragment.onSavedStateChanged((Boolean) obj);
        return null;
    }
}
