/*
 * Thin wrapper over android.util.Log that writes every level under one fixed tag.
 */
package tts.core;

import android.util.Log;

public class Logger {
    /**
     * Off by default, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enable;

    public static void logVerbose(String text) {
        if (enable) {
            Log.v("sample_synthesize_library", text);
        }
    }

    public static void setEnabled(boolean enabled) {
        enable = enabled;
    }

    public static void logDebug(String text) {
        if (enable) {
            Log.d("sample_synthesize_library", text);

        }
    }

    public static void logInfo(String text) {
        if (enable) {
            Log.i("sample_synthesize_library", text);

        }
    }

    public static void logError(String text) {
        if (enable) {
            Log.e("sample_synthesize_library", text);

        }
    }

}
