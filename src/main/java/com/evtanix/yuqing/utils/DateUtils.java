package com.evtanix.yuqing.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class DateUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    //获取这天的23:59:59 的时间戳（秒）
    public static long getEndOfDaySeconds(String yyyyMMdd) {
        long timestamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(yyyyMMdd);
            timestamp = date.getTime() / 1000;
            // Adds 23*3600 + 59*60 + 59 = 86399 seconds to midnight.
            timestamp += 23 * 3600 + 59 * 60 + 59;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    //获取这天的00:00的时间戳（秒）
    public static long getStartOfDaySeconds(String yyyyMMdd) {
        long timestamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(yyyyMMdd);
            timestamp = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Takes seconds, not milliseconds.
     */
    public static String formatDate(long timestamp) {
        return formatTime(timestamp * 1000L, "yyyy-MM-dd");
    }

    public static String formatTime(long milliseconds, String format) {
        Date date = new Date(milliseconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Mixed units: updateTimeMillis is milliseconds, the interval is seconds; with an interval of
     * 60 it is expired once more than 60000 ms have passed.
     */
    public static boolean isExpired(long updateTimeMillis, long intervalInSeconds) {
        long currentTimeMillis = currentTimeMillis();
        return currentTimeMillis - updateTimeMillis > intervalInSeconds * 1000L;
    }
}
