/*
 * Zero-argument Kotlin function that SearchCallback places in a BusinessErrorData after a
 * non-network failure; invoking it reloads the search with progress shown.
 */
package com.evtanix.yuqing.view.fragment.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BusinessRetry extends Lambda implements Function0 {

    BusinessRetry(final GroupSearchFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        retry();
        return Unit.INSTANCE;
    }

    public final void retry() {
        fragment.requestData(true);
    }

    final GroupSearchFragment fragment;
}
