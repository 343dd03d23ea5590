/*
 * Adapts a Kotlin one-argument function to AreaSelectView: each call casts its argument to
 * CharSequence, passes it to filterByKeyword and returns null.
 */
package com.evtanix.yuqing.widget.select.view;

import kotlin.jvm.functions.Function1;

public final class AreaSelectTextListener implements Function1 {
    public final AreaSelectView view;

    public AreaSelectTextListener(AreaSelectView areaSelectView) {
        this.view = areaSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.filterByKeyword((CharSequence) obj);
        return null;
    }
}
