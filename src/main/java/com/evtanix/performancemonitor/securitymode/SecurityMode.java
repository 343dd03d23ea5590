/*
 * start and onCrash share a crash count in the pm_security_mode preferences and the uptime of the
 * last start. onCrash raises the count for a crash inside the judge window and zeroes it for a
 * later one. At the next start, a reached threshold picks a strategy. Example: with thresholds 2
 * and 3, two start crashes make the next start run level one. A third crash makes the following
 * start run level two and reset the count.
 */
package com.evtanix.performancemonitor.securitymode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts crashes that come soon after a start, and runs the configured strategy at the start
 * after too many of them in a row. A start that lasts past the judge time clears the count.
 */
public final class SecurityMode {
    public static final SecurityMode INSTANCE = new SecurityMode();
    private static final String SP_NAME = "pm_security_mode";
    private static final String KEY_CRASH_COUNT = "start_crash_count";
    private SecurityModeConfig config;
    private long startUptime;

    private SecurityMode() {
    }

    public synchronized void start(Context context, SecurityModeConfig config) {
        this.config = config;
        startUptime = SystemClock.uptimeMillis();
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int crashes = preferences.getInt(KEY_CRASH_COUNT, 0);
        AStrategy strategy = null;
        // A threshold of zero or less turns its level off. Level two is checked first, so it wins
        // when both thresholds are reached.
        if (config.getLevelTwoExceptionTimes() > 0 && crashes >= config.getLevelTwoExceptionTimes()) {
            strategy = config.getLevelTwoStrategy();
        } else if (config.getLevelOneExceptionTimes() > 0 && crashes >= config.getLevelOneExceptionTimes()) {
            strategy = config.getLevelOneStrategy();
        }
        if (strategy != null) {
            strategy.execute(context);
            // Only level two clears the count. After level one the count stays, so further start
            // crashes can climb to level two.
            if (strategy == config.getLevelTwoStrategy()) {
                preferences.edit().putInt(KEY_CRASH_COUNT, 0).apply();
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> preferences.edit().putInt(KEY_CRASH_COUNT, 0).apply(), config.getJudgeTimeMillis());
    }

    public synchronized void onCrash(Context context) {
        if (config == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boolean startCrash = SystemClock.uptimeMillis() - startUptime <= config.getJudgeTimeMillis();
        int crashes = startCrash ? preferences.getInt(KEY_CRASH_COUNT, 0) + 1 : 0;
        // commit writes synchronously, unlike apply. This matters because the previous crash
        // handler runs next and may end the process.
        preferences.edit().putInt(KEY_CRASH_COUNT, crashes).commit();
    }
}
