/*
 * Reports the device's Android release string from the platform build info.
 */
package com.evtanix.yuqing.utils;

import android.os.Build;

public class SystemUtil {

    /** The Android release, e.g. "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
