/*
 * Helpers the statistics client uses to log behind its debug switch and to label the current
 * connection with a short network-type string.
 */
package com.evtanix.yuqing.ums.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Network type and debug output of the statistics client.
 */
public class CommonUtil {

    /**
     * Output goes to logcat at debug level and stays silent while the debug flag is off.
     */
    public static void printLog(String tag, String msg) {
        if (UmsConstants.DebugMode) {
            Log.d(tag, msg);
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile network, or "NONE" when offline.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so both cases
        // end as NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is checked first because the subtype below describes the mobile radio technology.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Unlisted subtypes such as NETWORK_TYPE_UNKNOWN fall back to MOBILE, and so does any
            // connected non-Wi-Fi network whose subtype matches no case.
            default:
                return "MOBILE";
        }
    }
}
