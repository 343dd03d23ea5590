/*
 * A Kotlin one-argument function that casts each value to CharSequence and forwards it to
 * AreaTwoSelectView.onSearchChanged. It returns null, so callers get no result.
 */
package com.evtanix.yuqing.widget.select.view;

import kotlin.jvm.functions.Function1;

public final class AreaTwoSelectTextListener implements Function1 {
    public final AreaTwoSelectView view;

    public AreaTwoSelectTextListener(AreaTwoSelectView areaTwoSelectView) {
        this.view = areaTwoSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.onSearchChanged((CharSequence) obj);
        return null;
    }
}
