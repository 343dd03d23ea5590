/*
 * A Kotlin one-argument function that casts each search text value to CharSequence and hands it to
 * MoreThreeSelectView.onSearchTextChanged. It returns null, so callers get no result.
 */
package com.evtanix.yuqing.widget.select.view;

import kotlin.jvm.functions.Function1;

public final class MoreThreeSelectTextListener implements Function1 {
    public final MoreThreeSelectView view;

    public MoreThreeSelectTextListener(MoreThreeSelectView moreThreeSelectView) {
        this.view = moreThreeSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.onSearchTextChanged((CharSequence) obj);
        return null;
    }
}
