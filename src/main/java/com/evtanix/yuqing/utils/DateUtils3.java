package com.evtanix.yuqing.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public final class DateUtils3 {
    public static final DateUtils3 INSTANCE = new DateUtils3();

    private DateUtils3() {
    }

    /**
     * String 转 Date
     */
    public static Date parseDate(String time) throws ParseException {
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
        return 1 + calendar2.get(Calendar.MONTH);
    }

    public static String getCurrentDate() {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        return simple.format(new Date());
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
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
        if (dates == null || dates.isEmpty()) {
            return false;
        }
        try {
            for (String date : dates) {
                String[] split = date.split("-");
                int month = Integer.parseInt(split[1]);
                if (month != DateUtils3.getCurrentMonth()) {
                    return false;
                }
            }
        } catch (Exception ignore) {
            // do nothing
        }
        return true;
    }

}
