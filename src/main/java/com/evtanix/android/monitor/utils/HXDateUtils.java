/*
 * Converts between epoch milliseconds and ISO 8601 text with a zone offset, choosing a code path
 * by API level. From API 24, SimpleDateFormat's XXX pattern handles the offset; below it, the
 * offset is built or parsed by hand. Both parse paths fall back to a space-separated local-time
 * pattern when the ISO form fails, and parse returns 0 when that fails too. Each call creates its
 * own SimpleDateFormat objects, so no formatter is shared between threads.
 */
package com.evtanix.android.monitor.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public final class HXDateUtils {

    private static final String TAG = "Monitor.DateUtils";

    private static final String Z = "Z";
    private static final String PLUS_SIGN = "+";
    private static final String MINUS_SIGN = "-";

    /**
     * MINUTE is 60000 ms and HOUR is 3600000 ms; both paths below use them to convert offsets.
     */
    private static final int MINUTE = 60 * 1000;

    private static final int HOUR = 60 * MINUTE;

    public static final HXDateUtils INSTANCE = new HXDateUtils();

    private HXDateUtils() {
        super();
    }

    /**
     * 格式化时间戳到带时区的ISO 8601格式
     *
     * @param mills 时间戳
     * @return 格式化后的时间
     */
    public final String format(long mills) {
        // With a default zone of UTC+8, 0 formats as 1970-01-01T08:00:00.000+08:00 on either path.
        // A zero offset gives a trailing Z on both.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? formatTimeApi24(new Date(mills))
                : formatTimeApi23(new Date(mills));
    }

    /**
     * 获得当前时间，返回格式化后的时间
     *
     * @return 格式化后的时间
     */
    public final String getCurrentTime() {
        return format(System.currentTimeMillis());
    }

    /**
     * 解析字符型时间
     *
     * @param date 字符型时间戳
     * @return long型时间戳
     */
    public final long parse(@NotNull String date) {
        long time = 0;
        try {
            // Only ParseException is caught. If both patterns fail, time stays 0, which is also a
            // real epoch value.
            time = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? parseTimeApi24(date) : parseTimeApi23(date);
        } catch (ParseException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return time;
    }

    /**
     * 最小api23不支持X，解析格式兼容
     *
     * @param date 字符型时间戳
     * @return long型时间戳
     */
    @SuppressLint("SimpleDateFormat")
    private long parseTimeApi23(@NotNull String date) throws ParseException {
        SimpleDateFormat simpleDateFormat;
        try {
            // Parsing stops after the milliseconds and ignores any offset text, reading the clock
            // as UTC. The offset is then subtracted, so 2020-01-01T08:00:00.000+08:00 gives 08:00
            // UTC minus 8 hours, which is midnight UTC.
            simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SSS);
            // 临时设置为UTC时区
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date result = simpleDateFormat.parse(date);
            return result != null ? result.getTime() - parseOffsetApi23(date) : 0;
        } catch (ParseException e) {
            // This fallback reads the text in the default time zone and applies no offset; a
            // ParseException from it reaches parse.
            simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SSS);
            Date result = simpleDateFormat.parse(date);
            return result != null ? result.getTime() : 0;
        }
    }

    /**
     * 解析时区后缀（如 +08:00、-05:30、Z），返回毫秒偏移
     *
     * @param date 字符型时间戳
     * @return 时区偏移毫秒数
     */
    private static long parseOffsetApi23(@NotNull String date) {
        // For ...T08:00:00.000-05:30, the last sign after T is '-' and the parts are 05 and 30, so
        // the offset is 5*3600000 + 30*60000 = 19800000, negated to -19800000. With a Z suffix,
        // the last '-' lies in the date, before T, so 0 is returned.
        int tIndex = date.indexOf('T');
        int signIndex = Math.max(date.lastIndexOf('+'), date.lastIndexOf('-'));
        if (tIndex < 0 || signIndex <= tIndex) {
            return 0;
        }
        try {
            String[] parts = date.substring(signIndex + 1).split(":");
            long offset = (long) Integer.parseInt(parts[0]) * HOUR
                    + (parts.length > 1 ? (long) Integer.parseInt(parts[1]) * MINUTE : 0);
            return date.charAt(signIndex) == '-' ? -offset : offset;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * api24起支持X，解析格式兼容
     *
     * @param date 字符型时间戳
     * @return long型时间戳
     */
    @SuppressLint("SimpleDateFormat")
    private long parseTimeApi24(@NotNull String date) throws ParseException {
        Date result;
        try {
            // parse calls this only on API 24 and above, so the first branch is the one that runs
            // from there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SSS_XXX).parse(date);
                return result != null ? result.getTime() : 0;
            } else {
                result = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SSS).parse(date);
                return result != null ? result.getTime() : 0;
            }
        } catch (ParseException e) {
            HXMonitorLogger.w(TAG, e.getMessage());
            // Fallback for text without T and offset, such as 2020-01-01 08:00:00.000, read in the
            // default zone; if this fails too, the ParseException reaches parse.
            result = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SSS).parse(date);
            return result != null ? result.getTime() : 0;
        }
    }

    /**
     * 最小api23不支持X，格式化时区
     *
     * @param date 日期
     * @return 格式化后字符串
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTimeApi23(@NotNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset is taken for this instant, so daylight saving in effect at that time is
        // included.
        int offset = timeZone.getOffset(calendar.getTimeInMillis());
        String timezone;
        if (offset == 0) {
            timezone = Z;
        } else {
            String sign = offset >= 0 ? PLUS_SIGN : MINUS_SIGN;
            // An offset of -19800000 gives sign '-', hours 19800000/3600000 = 5 and minutes
            // 19800000/60000 % 60 = 30, so the zone text is -05:30.
            int hourOffset = Math.abs(offset) / HOUR;
            int minuteOffset = Math.abs(offset) / MINUTE % 60;
            timezone = String.format("%s%02d:%02d", sign, hourOffset, minuteOffset);
        }

        // Date and time are formatted separately so a literal T can be placed between them. Both
        // use the default zone, the same one whose offset was computed above.
        SimpleDateFormat datePart = new SimpleDateFormat(YYYY_MM_DD);
        SimpleDateFormat timePart = new SimpleDateFormat(HH_MM_SS_SSS);

        String formatDate = datePart.format(date);
        String formatTime = timePart.format(date);

        return String.format("%sT%s%s", formatDate, formatTime, timezone);
    }

    /**
     * api 24 起才支持 X，格式化时区
     *
     * @param date 日期
     * @return 格式化后字符串
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTimeApi24(@NotNull Date date) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SSS_XXX).format(date);
        } else {
            return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SSS).format(date);
        }
    }

    /**
     * Only the XXX pattern carries a zone; the others are read or written in whatever zone their
     * formatter holds.
     */
    private static final String YYYY_MM_DD_T_HH_MM_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String YYYY_MM_DD_HH_MM_SSS_XXX = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String YYYY_MM_DD_HH_MM_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final String HH_MM_SS_SSS = "HH:mm:ss.SSS";

}
