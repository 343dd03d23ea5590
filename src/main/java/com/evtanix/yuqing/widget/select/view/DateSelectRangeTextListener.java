/*
 * A Kotlin one-argument function bound to a DateSelectView. Each call casts its argument to
 * CharSequence, passes it to onStartTextChanged and returns null.
 */
package com.evtanix.yuqing.widget.select.view;

import kotlin.jvm.functions.Function1;

public final class DateSelectRangeTextListener implements Function1 {
    public final DateSelectView view;

    public DateSelectRangeTextListener(DateSelectView dateSelectView) {
        this.view = dateSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.onStartTextChanged((CharSequence) obj);
        return null;
    }
}
