/*
 * Both directions go through android.util.Base64: encode puts everything on one line with NO_WRAP,
 * and decode uses the DEFAULT flags.
 */
package com.evtanix.android.monitor.utils;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public final class HXMonitorBase64Utils {
    private HXMonitorBase64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
