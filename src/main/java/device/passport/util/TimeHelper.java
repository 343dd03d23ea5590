package device.passport.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * Wall time of the passport requests, fixed at init against the elapsed-time clock so that a
 * changed device clock after start does not move it.
 */
public final class TimeHelper {
    private static long wallAtInit;
    private static long elapsedAtInit;

    private TimeHelper() {
    }

    public static void init(Context context) {
        wallAtInit = System.currentTimeMillis();
        elapsedAtInit = SystemClock.elapsedRealtime();
    }

    public static long currentTimeMillis() {
        return wallAtInit + (SystemClock.elapsedRealtime() - elapsedAtInit);
    }
}
