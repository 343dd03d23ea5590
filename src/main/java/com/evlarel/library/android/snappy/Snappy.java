package com.evlarel.library.android.snappy;

import app.log.HxLog;

import java.nio.charset.StandardCharsets;

/**
 * Snappy compression of upload batches, done by the pure-Java org.iq80.snappy.
 */
public final class Snappy {

    private Snappy() {
    }

    public static byte[] compress(String text) {
        return org.iq80.snappy.Snappy.compress(text.getBytes(StandardCharsets.UTF_8));
    }

    public static void d(String message) {
        HxLog.logDebug("snappy " + message);
    }
}
