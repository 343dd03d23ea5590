package com.evtanix.yuqing.zues.utils.systembar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar and navigation bar helpers: bar heights and the light/dark status bar icons.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    /**
     * Asks for dark status bar icons (light bar) or light icons, and returns the window's
     * system UI flags after the change; 0 when there is no window.
     */
    public static int setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return flags;
    }

    public static int setLightStatusBarMode(Activity activity, boolean light) {
        return setLightStatusBar(activity, light);
    }

    /** Dark mode gets light icons on the status bar. */
    public static int setStatusBarDarkMode(Activity activity, boolean dark) {
        return setLightStatusBar(activity, !dark);
    }

    public static int setStatusBarDark(Activity activity, boolean dark) {
        return setStatusBarDarkMode(activity, dark);
    }

    public static int setDarkMode(Activity activity, boolean dark) {
        return setStatusBarDarkMode(activity, dark);
    }

    public static int setStatusBarMode(Activity activity, boolean dark) {
        return setStatusBarDarkMode(activity, dark);
    }

    public static int applyStyle(Activity activity, boolean dark) {
        return setStatusBarDarkMode(activity, dark);
    }

    /** The app's default status bar: dark icons on a light bar. */
    public static int setStatusBar(Activity activity) {
        return setLightStatusBar(activity, true);
    }

    /** Style 1 is dark (light icons); any other style is light. */
    public static int setStatusBarStyle(Activity activity, int style) {
        return setStatusBarDarkMode(activity, style == 1);
    }

    public static int setStyle(Activity activity, int style) {
        return setStatusBarStyle(activity, style);
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    /** Whether the activity's content leaves room for a navigation bar at the bottom. */
    public static boolean isNavigationBarShow(Activity activity) {
        if (activity == null) {
            return false;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        return content != null && decor.getHeight() > 0
                && decor.getHeight() - content.getBottom() >= getNavigationBarHeight(activity)
                && getNavigationBarHeight(activity) > 0;
    }

    private static int dimension(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
