package com.evtanix.yuqing.cbas;

/**
 * Prefixes of the page click events posted through CbasUtils; the caller appends the element id.
 */
public final class RazorID {
    public static final String APP_MINE = "kc_da_mine_";
    public static final String APP_SHOUYE = "kc_da_shouye_";

    private RazorID() {
    }
}
