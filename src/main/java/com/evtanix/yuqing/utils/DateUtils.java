/*
 * Converts between yyyy-MM-dd strings, epoch seconds and epoch milliseconds, and reads the current
 * date. Each call builds its own SimpleDateFormat in the device's default time zone, so day
 * boundaries are local midnights. Most helpers are static, while the two date checks need the
 * INSTANCE object.
 */
package com.evtanix.yuqing.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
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
        // Stays 0 when the string does not parse, so callers get the epoch instead of an
        // exception.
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
        // A parse failure leaves 0, the same fallback as the end-of-day variant.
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
        // Seconds are multiplied by 1000, so 1700000000 becomes 1700000000000 ms before
        // formatting.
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
        // The comparison is strict: with an interval of 60, exactly 60000 ms after the update is
        // not yet expired.
        return currentTimeMillis - updateTimeMillis > intervalInSeconds * 1000L;
    }

    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    /**
     * String 转 Date
     */
    public static Date parseDate(String time) throws ParseException {
        // Null or empty text reaches the parser as an empty string, which SimpleDateFormat rejects
        // with ParseException, so callers see the same exception as for malformed text.
        if ((time == null) || time.length() == 0) {
            return new SimpleDateFormat("yyyy-MM-dd").parse("");
        } else {
            return new SimpleDateFormat("yyyy-MM-dd").parse(time);
        }
    }

    /**
     * 时间戳转字符串
     *
     * @param time 时间戳
     * @param sdf  时间格式
     * @return sdf字符串格式，异常返回""
     */
    public static String formatTimestamp(long time, String sdf) {
        String result = "";
        // Negative times and empty patterns skip formatting, and an invalid pattern throws
        // IllegalArgumentException in the constructor, which is caught. All three cases give an
        // empty string.
        if (time >= 0L && !TextUtils.isEmpty(sdf)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(sdf, Locale.getDefault());
                result = formatter.format(new Date(time));
            } catch (Exception ignore) {
                // do nothing
            }
        }
        return result;
    }

    public static int getCurrentYear() {
        Calendar calendar1 = Calendar.getInstance();
        return calendar1.get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        Calendar calendar2 = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December,
        // the numbering that isAllInCurrentMonth compares against.
        return 1 + calendar2.get(Calendar.MONTH);
    }

    public static String getCurrentDate() {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        return simple.format(new Date());
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years, so on 1 March the result is the last day of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        return simple.format(calendar.getTime());
    }

    /**
     * 根据传入的毫秒(可以是负数)返回一个时间字符串
     *
     * @param mill 毫秒（可以是负数）
     * @return 时间字符串
     */
    @SuppressLint("SimpleDateFormat")
    public String getDateStringAfter(long mill) {
        Date date = new Date();
        long after = date.getTime() + mill;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
        return simpleDateFormat.format(after);
    }

    /**
     * 如果传入的时间字符串中有任意一个不在本月，就返回 false, 否则返回 true;
     *
     * @param dates 时间字符串，格式为 yyyy-M-d, eg: 2022-2-10
     * @return true 所有的月份都在本月<br>
     * false 存在一个及以上不满足在本月
     */
    public boolean isAllInCurrentMonth(HashSet<String> dates) {
        // A null or empty set counts as not in the current month.
        if (dates == null || dates.isEmpty()) {
            return false;
        }
        try {
            for (String date : dates) {
                String[] split = date.split("-");
                // Only the middle field is read: 2022-2-10 and 2022-02-10 both give month 2, and
                // the year is not compared with the current one.
                int month = Integer.parseInt(split[1]);
                if (month != DateUtils.getCurrentMonth()) {
                    return false;
                }
            }
        } catch (Exception ignore) {
            // do nothing
        }
        return true;
    }
}
