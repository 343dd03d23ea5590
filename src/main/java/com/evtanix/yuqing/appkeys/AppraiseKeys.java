/*
 * Holds one key string, built once at class load from "appraiseTime" and a ScreenUtils suffix for
 * the application.
 */
package com.evtanix.yuqing.appkeys;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.common2.ScreenUtils;

public final class AppraiseKeys {

    public static final String APPRAISE_TIME_KEY = "appraiseTime" + ScreenUtils.getKeySuffix(MainApplication.getApplication());
}
