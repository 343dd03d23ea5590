/*
 * A one-argument Kotlin function object that casts its argument to Boolean and hands it to the
 * fragment's saveStateChanged; it returns null.
 */
package com.evtanix.yuqing.view.fragment.search;

import kotlin.jvm.functions.Function1;

public final class SearchEnterpriseBooleanAction implements Function1<Object, Object> {

    public final SearchEnterpriseFragment fragment;

    public SearchEnterpriseBooleanAction(SearchEnterpriseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        fragment.saveStateChanged((Boolean) obj);
        return null;
    }
}
