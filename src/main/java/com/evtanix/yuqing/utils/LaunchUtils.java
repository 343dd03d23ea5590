package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The intent that starts this app from its launcher screen.
 */
public final class LaunchUtils {

    private LaunchUtils() {
    }

    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
