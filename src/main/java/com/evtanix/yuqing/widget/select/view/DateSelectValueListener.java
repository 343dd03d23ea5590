/*
 * A Kotlin one-argument function that casts each value to String and forwards it to
 * DateSelectView.onEndTimeChanged. A non-String argument throws ClassCastException.
 */
package com.evtanix.yuqing.widget.select.view;

import kotlin.jvm.functions.Function1;

public final class DateSelectValueListener implements Function1 {
    public final DateSelectView view;

    public DateSelectValueListener(DateSelectView dateSelectView) {
        this.view = dateSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.onEndTimeChanged((String) obj);
        return null;
    }
}
