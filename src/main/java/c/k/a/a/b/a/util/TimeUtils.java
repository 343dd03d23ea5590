/*
 * Formats and parses times as yyyy-MM-dd HH:mm:ss.SSS in the default time zone through one shared
 * formatter, with both methods locked on the class.
 */
package c.k.a.a.b.a.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间工具类
 */
public class TimeUtils {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * 线程安全地格式化时间。
     * 原生{@link SimpleDateFormat}是线程不安全。
     */
    public static synchronized String formatTime(long time) {
        return dateFormat.format(time);
    }

    /**
     * 线程安全地解析时间。
     * 原生{@link SimpleDateFormat}是线程不安全。
     */
    public static synchronized long parseTime(String timeString) {

        try {
            return dateFormat.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that does not parse yields -1 instead of an exception.
        return -1;
    }
}
