/*
 * Context helpers for resource colors and URIs, dp-to-pixel conversion, and inspection of the
 * active network through ConnectivityManager. The two network methods query the current active
 * network on each call and keep no state. Both give a neutral result ("Unknown" or false) below
 * API 23, or when no manager, network or capabilities are available.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.common2.ScreenUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extensions for Context.
 */
public final class ContextExtKt {

    public static final int getColorCompat(Context context, @ColorRes int colorRes) {
        // Throws on a null context, the same check Kotlin applies to an extension receiver.
        Intrinsics.checkNotNullParameter(context, "<this>");
        return ContextCompat.getColor(context, colorRes);
    }

    public static final Uri getResourceUri(Context context, @DrawableRes int resId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Uri build = new Uri.Builder().scheme("android.resource").authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n        .schem…tring())\n        .build()");
        return build;
    }

    public static final int dpToPx(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return ScreenUtils.dpToPx(context, dp);
    }

    public static final String getNetworkType(Context context) {
        Object sys = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = sys instanceof ConnectivityManager ? (ConnectivityManager) sys : null;
        String defaultType = "Unknown";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return defaultType;// getActiveNetwork() requires API 23

        // A missing ConnectivityManager leaves ntc null, and the method falls through to
        // "Unknown".
        Network ntwk = null == cm ? null : cm.getActiveNetwork();
        NetworkCapabilities ntc = null == cm ? null : cm.getNetworkCapabilities(ntwk);
        boolean cellular = (null != ntc) && (ntc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        boolean wifi = (null != ntc) && (ntc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        boolean ethernet = (null != ntc) && (ntc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));

        // Transports are checked in priority order, so a network with both cellular and Wi-Fi
        // reports "Cellular". Transports other than these three give "Unknown".
        if (cellular) {
            defaultType = "Cellular";
        } else if (wifi) {
            defaultType = "WiFi";
        } else if (ethernet) {
            defaultType = "Ethernet";
        }

        return defaultType;
    }

    public static final boolean isVpnConnected(Context context) {
        Object sys = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = sys instanceof ConnectivityManager ? (ConnectivityManager) sys : null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;// getActiveNetwork() requires API 23

        Network ntwk = null == cm ? null : cm.getActiveNetwork();
        if (ntwk == null) {
            return false;
        }
        NetworkCapabilities ntc = cm.getNetworkCapabilities(ntwk);
        if (ntc == null) {
            return false;
        }
        // True only when the active network's capabilities include transport id 4; a missing
        // manager, network or capabilities gives false above.
        return ntc.hasTransport(4);
    }
}
