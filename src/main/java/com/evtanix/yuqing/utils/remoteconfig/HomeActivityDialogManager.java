/*
 * Holds two remote home-page settings: the activity-dialog config and the refresh interval.
 * fetchHomeDialog clears the cached config and requests a new one. Its callback keeps the result
 * only if checkDialogValid passes, then notifies the caller. getHomeDialogConfig is therefore null
 * while a request is pending or after an invalid response. The interval, set by
 * AppHomeRefreshCallback, is used with markRefreshed and isRefreshDue to throttle data refreshes.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import android.text.TextUtils;

import com.evtanix.yuqing.bean.HomeActivityDialogConfigDTO;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.utils.DateUtils;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Home-page activity dialog configuration and home refresh interval.
 */
public final class HomeActivityDialogManager {
    public static final HomeActivityDialogManager INSTANCE = new HomeActivityDialogManager();
    private static HomeActivityDialogConfigDTO homeDialogConfig;
    /**
     * Compared against differences of DateUtils.currentTimeMillis(). Starts at 1000 and is reset to 1000 when
     * the server sends no value.
     */
    private static long delayMillis = 1000;
    /**
     * Null until markRefreshed is first called.
     */
    private static Long lastRefreshTime;

    private HomeActivityDialogManager() {
    }

    /**
     * Fetch the currently-scheduled home-page activity dialog configuration.
     *
     * <p>Resets cached config before the request. On success, stores the dialog
     * config (null if invalid) and invokes {@code onResult}.
     *
     * @param onResult callback invoked after a successful response
     */
    public void fetchHomeDialog(final Function0<Unit> onResult) {
        // Cleared first so an earlier dialog is not offered while this request is pending or if it
        // fails.
        homeDialogConfig = null;
        ApiClient.getInstance().getModuleConfigDetail(
                "HOME_ACTIVITY_DIALOG",
                new HomeActivityDialogCallback(onResult));
    }

    public HomeActivityDialogConfigDTO getHomeDialogConfig() {
        return homeDialogConfig;
    }

    /**
     * Fetch the app home-page refresh interval configuration from the server.
     */
    public void fetchRefreshInterval() {
        ApiClient.getInstance().getModuleConfigDetail("APP_HOME_REFRESH", new AppHomeRefreshCallback());
    }

    /**
     * Whether the home page data should be refreshed now (i.e., the configured
     * interval has elapsed since the last refresh).
     */
    public boolean isRefreshDue() {
        final long now = DateUtils.currentTimeMillis();
        // Before the first markRefreshed, the current time stands in for the last refresh, so the
        // difference is about zero and the check is not due. With the default 1000, a refresh
        // marked at 5000 becomes due once now exceeds 6000.
        final Long lastTime = lastRefreshTime == null ? DateUtils.currentTimeMillis() : lastRefreshTime;
        return now - lastTime > delayMillis;
    }

    /** Record that a home-page data refresh just fired. */
    public void markRefreshed() {
        lastRefreshTime = DateUtils.currentTimeMillis();
    }

    public static void setHomeDialogConfig(HomeActivityDialogConfigDTO homeDialogConfig) {
        HomeActivityDialogManager.homeDialogConfig = homeDialogConfig;
    }

    public static void setRefreshInterval(long delayMillis) {
        HomeActivityDialogManager.delayMillis = delayMillis;
    }

    /**
     * Validate that a parsed home-activity dialog config is actionable: it must be
     * of the expected type, explicitly flagged to pop, and carry both an image and
     * a scheme URL.
     */
    boolean checkDialogValid(HomeActivityDialogConfigDTO config) {
        // config must be non-null, since its getters are called directly; the caller checks this
        // first.
        return Objects.equals("ACTIVITY_26_27", config.getType())
                && Objects.equals(config.getPopup(), Boolean.TRUE)
                && !TextUtils.isEmpty(config.getImage())
                && !TextUtils.isEmpty(config.getScheme_url());
    }
}
