/*
 * Pins the output of CommonUtils2, DateUtils and ConfigUtils helpers for fixed inputs. It includes
 * the fallback each returns on bad input: an empty string, zero or null.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The shared formatting and parsing rules that feeds, filters, the VIP dialog and requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void elapsedTimesReadInTheLargestWholeUnit() {
        // Relative times are built from the current clock, so each case falls inside its unit
        // whenever the test runs.
        long now = System.currentTimeMillis() / 1000;
        long day = 24 * 3600;
        // home dynamics: a Unix time in seconds, a month being 30 days
        assertEquals("1月前", CommonUtils2.formatDaysAgo(now - 45 * day));
        // 29 days and a minute still reads in days; months start at 30 days, and 45 days gives one
        // month.
        assertEquals("29天前", CommonUtils2.formatDaysAgo(now - 29 * day - 60));
        // The extra 30 s shows that partial units are dropped, not rounded up.
        assertEquals("3小时前", CommonUtils2.formatDaysAgo(now - 3 * 3600 - 30));
        // Zero gives an empty string, not a span counted from the epoch.
        assertEquals("", CommonUtils2.formatDaysAgo(0));
        // enterprise detail's last monitor: the server's text first, else a seconds count capped at 15 days
        assertEquals("最近3天", CommonUtils2.formatLastMonitorText("最近3天", "90061"));
        // 90061 seconds is one day, one hour, one minute and one second, and only the whole day is
        // shown.
        assertEquals("1天前", CommonUtils2.formatLastMonitorText("", "90061"));
        // Exactly 15 days, 1296000 s, already reads as the cap text.
        assertEquals("15天内", CommonUtils2.formatLastMonitorText("", String.valueOf(15 * day)));
        // With neither text nor count the fallback is 刚刚.
        assertEquals("刚刚", CommonUtils2.formatLastMonitorText(null, null));
    }

    @Test
    public void countsAreCappedAndPricesKeepAtMostTwoDecimals() {
        // The cap starts only above 999.
        assertEquals("999+", CommonUtils2.formatCountCapped999(1000));
        assertEquals("999", CommonUtils2.formatCountCapped999(999));
        // At most two decimals are kept and trailing zeros are dropped, so 19.9 stays as is and
        // 3.0 prints as 3.
        assertEquals("1.23", CommonUtils2.formatDecimal(1.234));
        assertEquals("19.9", CommonUtils2.formatDecimal(19.9));
        assertEquals("3", CommonUtils2.formatDecimal(3.0));
        assertEquals(1700000000L, CommonUtils2.parseLongSafe("1700000000"));
        // Text that is not a plain integer, even in valid exponent form, yields 0 rather than an
        // exception.
        assertEquals(0L, CommonUtils2.parseLongSafe("1.5e3"));
    }

    @Test
    public void dateFilterDaysSpanFromMidnightToTheLastSecond() {
        long start = DateUtils.getStartOfDaySeconds("2024-03-01");
        long end = DateUtils.getEndOfDaySeconds("2024-03-01");
        // 86399 is one second short of a day: start is midnight and end is 23:59:59, so end + 1
        // falls on the next date.
        assertEquals(86399, end - start);
        assertEquals("2024-03-01", DateUtils.formatDate(start));
        assertEquals("2024-03-01", DateUtils.formatDate(end));
        assertEquals("2024-03-02", DateUtils.formatDate(end + 1));
        // A date with slash separators does not parse and gives 0.
        assertEquals(0, DateUtils.getStartOfDaySeconds("2024/03/01"));
        // A negative timestamp formats as an empty string.
        assertEquals("", DateUtils.formatTimestamp(-1, "HH:mm"));
    }

    @Test
    public void queryParamsJoinWithOneSeparatorAndConfigContentIsReadByType() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        // An existing query gets & before the new params; a trailing ? is reused and a missing one
        // is added, so exactly one separator appears.
        assertEquals("https://h/p?x=1&k=v", CommonUtils2.appendQueryParams("https://h/p?x=1", params));
        assertEquals("https://h/p?k=v", CommonUtils2.appendQueryParams("https://h/p?", params));
        assertEquals("https://h/p?k=v", CommonUtils2.appendQueryParams("https://h/p", params));
        // An empty map leaves the URL unchanged.
        assertEquals("https://h/p", CommonUtils2.appendQueryParams("https://h/p", new HashMap<>()));

        // content is itself a JSON string nested under data.module_config_map.<key>, and
        // parseConfigData returns that string as it stands.
        JSONObject config = new JSONObject("{\"data\":{\"module_config_map\":{\"APP_VIP_PRODUCTS\":{\"content\":\"[{\\\"id\\\":1}]\"}}}}");
        assertEquals("[{\"id\":1}]", ConfigUtils.parseConfigData(config, "APP_VIP_PRODUCTS"));
        // A missing key and a null data both give null.
        assertNull(ConfigUtils.parseConfigData(config, "COMPANY_SEARCH"));
        assertNull(ConfigUtils.parseConfigData(new JSONObject("{\"data\":null}"), "APP_VIP_PRODUCTS"));
    }
}
