package com.evtanix.yuqing.widget.select.view;

import f.h0.c.l;

/**
 * Forwards each text change to MoreThreeSelectView.search. The argument must be a CharSequence.
 */
public final class MoreThreeSelectTextListener implements l {
    public final MoreThreeSelectView view;

    public MoreThreeSelectTextListener(MoreThreeSelectView moreThreeSelectView) {
        this.view = moreThreeSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Always returns null.
        this.view.search((CharSequence) obj);
        return null;
    }
}
