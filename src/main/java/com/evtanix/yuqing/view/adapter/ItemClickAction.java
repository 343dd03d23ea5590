/*
 * Row click handler for search hits: on each click it records the tracking name as a click event,
 * then opens the stored H5 URL in a web page with the adapter's context.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.View;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.utils.AppNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ItemClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * trackName and h5Url are the Ref boxes filled during binding; their contents are read when
     * the click happens, not when the handler is built.
     */
    final Ref.ObjectRef<String> trackName;

    final GroupSearchAdapter adapter;

    final Ref.ObjectRef<String> h5Url;

    public final void onClick(View view) {
        // The view is required non-null but not otherwise used.
        Intrinsics.checkNotNullParameter(view, "it");
        String name = trackName.element;
        EventTracker.trackClick(name);
        AppNavigator.openWebPage(adapter.getContext(), h5Url.element, 2, false);
    }

    @Override
    public Unit invoke(View view) {
        onClick(view);
        return Unit.INSTANCE;
    }

    ItemClickAction(Ref.ObjectRef<String> trackName, GroupSearchAdapter adapter, Ref.ObjectRef<String> h5Url) {
        // Arity 1 matches Function1, which takes the clicked view.
        super(1);
        this.trackName = trackName;
        this.adapter = adapter;
        this.h5Url = h5Url;
    }
}
