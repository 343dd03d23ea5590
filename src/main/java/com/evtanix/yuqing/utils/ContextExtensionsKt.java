/*
 * Static helpers on a Context: dp-to-pixel conversion through ScreenUtils, a color lookup through
 * ContextCompat, and two connectivity checks that read the capabilities of the active network from
 * the ConnectivityManager. Both network checks give their negative result for API levels below 23
 * (M), a missing manager, no active network or no capabilities.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.common2.ScreenUtils;

public final class ContextExtensionsKt {

    public static final int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    /**
     * 获取网络类型名
     *
     * @return Unknown or WiFi or Cellular or Ethernet
     */
    public static final String getNetworkType(Context context) {
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;

        // getActiveNetwork needs API 23, so older devices get Unknown without any lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "Unknown";
        }
        Network network = connectivityManager == null ? null : connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager == null
                ? null
                : connectivityManager.getNetworkCapabilities(network);

        boolean isCellular = networkCapabilities != null && networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean isWifi = networkCapabilities != null && networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI);
        boolean isEthernet = networkCapabilities != null && networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET);

        // When several transports are present, cellular wins over WiFi and WiFi over Ethernet; for
        // example, a network reporting both WiFi and cellular yields Cellular. A network with none
        // of the three yields Unknown.
        return isCellular ? "Cellular"
                : isWifi ? "WiFi"
                : isEthernet ? "Ethernet"
                : "Unknown";
    }

    public static final int getColorCompat(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static final boolean isVpnConnected(Context context) {
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Network activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetwork();
        // Returning here keeps getNetworkCapabilities from being called with null, and it also
        // covers a missing manager, since activeNetwork is then null.
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return false;
        }
        // Only the active network's transports are checked.
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
