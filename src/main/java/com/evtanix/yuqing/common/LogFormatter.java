/*
 * Builds one-line log entries of the form "[ timestamp ] tag content" using a shared
 * SimpleDateFormat with millisecond precision. All three methods are static synchronized, so they
 * share one class lock around that formatter, which is not thread-safe by itself. formatLogEntry
 * stamps the current time and passes the result through ResponseUtils.convert. The other two take
 * the timestamp from the caller and return the text unconverted.
 */
package com.evtanix.yuqing.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogFormatter {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);

    /**
     * 日志格式化方法。
     *
     * @param tag 标签。
     * @param content 内容。
     * @return 格式化后字符串。
     */
    public static synchronized String formatLogEntry(String tag, String content) {
        String text;
        try {
            String format = String.format(Locale.getDefault(), "[ %s ] %s %s",
                    DATE_FORMAT.format(System.currentTimeMillis()),
                    tag,
                    content
            );
            text = ResponseUtils.convert(format);
        } catch (Exception e) {
            text = ResponseUtils.convert(e.toString());
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 日志格式化方法。
     *
     * @return 格式化后字符串。
     */
    public static synchronized String formatTimedEntry(long timestamp, int rid, String tag, double executeTime) {
        // rid is printed with %s and executeTime with one decimal place; for example, 12.34 ends
        // the line with "[ 12.3ms]".
        String format = String.format(Locale.getDefault(), "[ %s ] %s %s, [ %.1fms]",
                DATE_FORMAT.format(timestamp),
                rid,
                tag,
                executeTime);
        return format;
    }

    public static synchronized String formatLogEntryAt(long timestamp, String tag, String logTime) {
        String format = String.format(Locale.getDefault(), "[ %s ] %s %s",
                DATE_FORMAT.format(timestamp),
                tag,
                logTime
        );
        return format;
    }
}
