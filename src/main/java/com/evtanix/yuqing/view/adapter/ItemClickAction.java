package com.evtanix.yuqing.view.adapter;

import android.view.View;

import com.evtanix.yuqing.analytics.AnalyticsTracker;
import com.evtanix.yuqing.utils.AppNavigator;

import e.h0.c.l;
import e.h0.d.a0;
import e.h0.d.n;
import e.h0.d.o;
import e.z;

/**
 * Row click target. It keeps the holders rather than their values and reads both only when tapped,
 * so it sees what the adapter set during that bind.
 */
final class ItemClickAction extends o implements l {
    final a0<String> trackName;

    final GroupSearchAdapter adapter;

    final a0<String> h5Url;

    /**
     * Logs the analytics event first, then opens the page with the adapter's context.
     */
    public final void onClick(View view) {
        n.h(view, "it");
        String name = trackName.a;
        AnalyticsTracker.onEvent(name);
        AppNavigator.openWebPage(adapter.getContext(), h5Url.a, 2, false);
    }

    @Override
    public Object invoke(Object view) {
        onClick((View) view);
        return z.a;
    }

    ItemClickAction(a0<String> trackName, GroupSearchAdapter adapter, a0<String> h5Url) {
        super(1);
        this.trackName = trackName;
        this.adapter = adapter;
        this.h5Url = h5Url;
    }
}
