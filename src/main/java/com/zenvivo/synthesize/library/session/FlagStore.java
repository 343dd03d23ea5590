/*
 * Holds one process-wide static flag, false until setEnabled changes it.
 */
package com.zenvivo.synthesize.library.session;

public class FlagStore {
    private static boolean enabled = false;

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
