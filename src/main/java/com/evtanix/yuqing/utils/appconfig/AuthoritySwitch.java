package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.utils.SpUtils;

/**
 * Withholds the user's authority from web pages: while it is on, the bridge's getUserAuthority
 * answers "N" (HxJsMethod). Off unless the app prefs turn it on.
 */
public final class AuthoritySwitch {
    private AuthoritySwitch() {
    }

    public static boolean isDisabled() {
        return SpUtils.getBoolean("yq_sp_info", "authorityDisabled", false);
    }
}
