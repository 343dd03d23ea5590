/*
 * A Kotlin one-argument function that casts each value to String and forwards it to
 * DateSelectView.onStartTimeChanged. A non-String argument throws ClassCastException.
 */
package com.evtanix.yuqing.widget.select.view;

import kotlin.jvm.functions.Function1;

public final class DateSelectStringListener implements Function1 {
    public final DateSelectView view;

    public DateSelectStringListener(DateSelectView dateSelectView) {
        this.view = dateSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.onStartTimeChanged((String) obj);
        return null;
    }
}
