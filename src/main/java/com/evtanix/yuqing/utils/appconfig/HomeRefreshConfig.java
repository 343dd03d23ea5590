/*
 * Throttles home refreshes: shouldRefresh compares the time since markRefreshed with an interval
 * that HomeRefreshCallback sets from remote config.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.utils.DateUtils;

public final class HomeRefreshConfig {
    private static Long lastRefreshTime;
    public static final HomeRefreshConfig INSTANCE = new HomeRefreshConfig();
    private static long refreshIntervalMs = 1000;

    private HomeRefreshConfig() {
    }

    public static final void setRefreshInterval(long time) {
        refreshIntervalMs = time;
    }

    public final void registerRefreshListener() {
        RequestApi.getInstance().requestModuleConfig("APP_HOME_REFRESH", new HomeRefreshCallback());
    }

    public final boolean shouldRefresh() {
        Long lastTime;
        long currentTimeMillis = DateUtils.currentTimeMillis();
        lastTime = lastRefreshTime;
        if (lastTime == null) {
            // Before the first markRefreshed the baseline is the current time, so the difference
            // is about zero and the result is false.
            lastTime = DateUtils.currentTimeMillis();
        }
        // The comparison is strictly greater: with interval 1000 and last 5000, now 6000 gives
        // false and now 6500 gives true.
        return currentTimeMillis - lastTime.longValue() > refreshIntervalMs;
    }

    public final void markRefreshed() {
        lastRefreshTime = DateUtils.currentTimeMillis();
    }
}
