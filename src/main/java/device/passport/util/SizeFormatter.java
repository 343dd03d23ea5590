package device.passport.util;

import java.util.Locale;

public class SizeFormatter {

    /**
     * Byte to GB, and round to 2 decimals.
     *
     * @param size bytes value.
     * @return GB size
     */
    public static double toGigabytes(long size) {
        // Locale.US keeps the decimal point a '.' so parseDouble accepts it. For example,
        // 1610612736 bytes gives "1.50", which becomes 1.5.
        return Double.parseDouble(String.format(Locale.US, "%.2f", size / (1024.0 * 1024.0 * 1024.0)));
    }

    /**
     * Byte to MB, and round to 2 decimals.
     *
     * @param size bytes value.
     * @return MB size
     */
    public static double toMegabytes(long size) {
        return Double.parseDouble(String.format(Locale.US, "%.2f", size / (1024.0 * 1024.0)));
    }
}
