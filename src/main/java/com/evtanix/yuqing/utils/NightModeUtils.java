/*
 * Tracks and applies the app's light or dark mode with AppCompatDelegate's values: 1 for night
 * off, 2 for night on and -1 to follow the system. The user's saved choice is kept through SpUtils
 * under white_night_mode_sp and reads as -1 when absent. currentMode caches the system mode read
 * by initNightMode. Most methods return early, or report light, below Android 10 (API 29).
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.common2.ScreenUtils;

public final class NightModeUtils {
    public static final NightModeUtils INSTANCE = new NightModeUtils();
    /**
     * Stays 1 until initNightMode or setCurrentMode replaces it with the system mode.
     */
    private static int currentMode = 1;

    private NightModeUtils() {}

    public static void setNightMode(int nightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
        // Also stored, so getSavedNightMode and isDarkTheme see the new choice.
        saveNightMode(nightMode);
    }

    public static void setActivityNightMode(AppCompatActivity appCompatActivity, int nightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        AppCompatDelegate delegate = appCompatActivity == null ? null : appCompatActivity.getDelegate();
        if (delegate != null) {
            // A per-activity override that is not saved, so other activities and getSavedNightMode
            // are unaffected.
            delegate.setLocalNightMode(nightMode);
        }
    }

    /**
     * Nothing happens when no mode is saved or the saved mode equals currentMode. Otherwise
     * currentMode is saved and then applied, because setNightMode reads the value just written.
     * Example: saved 2 with currentMode 1 ends with 1 saved and applied.
     */
    public static void restoreNightMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        } else if (getSavedNightMode() == -1 || currentMode == getSavedNightMode()) {
        } else {
            saveNightMode(currentMode);
            setNightMode(getSavedNightMode());
        }
    }

    public static int getNightMode() {
        return currentMode;
    }

    public static int getSavedNightMode() {
        return SpUtils.getInt("yq_system_info", "white_night_mode_sp", -1);
    }

    public static int getConfigNightMode(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && configuration != null) {
            // The mask keeps the night bits. For example, uiMode 0x21 gives UI_MODE_NIGHT_YES, which
            // maps to 2.
            return ((configuration == null ? 0 : configuration.uiMode) & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES ? 1 : 2;
        }
        return 1;
    }

    public static String getThemeName() {
        return isDarkTheme() ? "dark" : "light";
    }

    public static void initNightMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // Reads the system mode first, because isDarkTheme falls back to it when nothing is saved.
        currentMode = getConfigNightMode(MainApplication.getApplication().getResources().getConfiguration());
        // With nothing saved this passes -1, so AppCompat follows the system.
        setNightMode(getSavedNightMode());
    }

    public static boolean isNightMode(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        int savedNightMode = getSavedNightMode();
        // With nothing saved and a non-null context, the context's live configuration decides,
        // unless ScreenUtils says to ignore it. In every other case only a saved 2 counts as
        // night.
        return savedNightMode == -1 && context != null && !ScreenUtils.shouldIgnoreSystemNightMode(context) ? (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES : savedNightMode == 2;
    }

    public static boolean isDarkTheme() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        int savedNightMode = getSavedNightMode();
        // Unlike isNightMode, the fallback is the cached currentMode, not a live configuration.
        return savedNightMode == -1 ? isSystemNightMode() : savedNightMode == 2;
    }

    public static boolean isSystemNightMode() {
        return currentMode == 2;
    }

    public static void setCurrentMode(int mode) {
        currentMode = mode;
    }

    public static void saveNightMode(int mode) {
        SpUtils.putInt("yq_system_info", "white_night_mode_sp", mode);
    }

    // The names callers use under ThemeUtils.
    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    /** The status bar style for SystemBarUtils.setStyle: 1 (light icons) in night mode, else 0. */
    public static int getStatusBarStyle(Context context) {
        return isNightMode(context) ? 1 : 0;
    }

    /** Applies the given night mode to the activity. */
    public static void apply(AppCompatActivity activity, int nightMode) {
        setActivityNightMode(activity, nightMode);
    }
}
