package com.evtanix.yuqing.widget.select.view;

import f.h0.c.l;

/**
 * Forwards each text change to AreaSelectView.filterByKeyword, casting to CharSequence.
 */
public final class AreaSelectTextListener implements l {
    public final AreaSelectView view;

    public AreaSelectTextListener(AreaSelectView areaSelectView) {
        this.view = areaSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Always returns null.
        this.view.filterByKeyword((CharSequence) obj);
        return null;
    }
}
