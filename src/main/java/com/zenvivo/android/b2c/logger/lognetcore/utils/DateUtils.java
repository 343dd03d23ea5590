/*
 * Converts between epoch milliseconds and text in the form yyyy-MM-dd HH:mm:ss.SSS using one
 * shared SimpleDateFormat. Both methods are synchronized because SimpleDateFormat keeps internal
 * state and is not thread-safe.
 */
package com.zenvivo.android.b2c.logger.lognetcore.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") ;

    public static synchronized String format(long timestamp) {
        return simpleDateFormat.format(timestamp);
    }

    public static synchronized long parse(String time) {
        // Stays -1 when the text does not match the pattern, so callers must treat -1 as a failed
        // parse.
        long timestamp = -1L ;
        try {
            timestamp = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp ;
    }

}
