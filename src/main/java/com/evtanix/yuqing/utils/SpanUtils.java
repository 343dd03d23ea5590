package com.evtanix.yuqing.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

import com.evtanix.yuqing.R;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Coloured text for search results. The server marks the matched words of a field with
 * {@code <em>...</em>}; the "tagged" helpers colour those parts and drop the tags, the "keyword"
 * helpers colour every occurrence of a keyword, and the "clean" helpers give the plain text.
 */
public final class SpanUtils {

    private static final Pattern TAG = Pattern.compile("<em>(.*?)</em>", Pattern.DOTALL);
    private static final Pattern ANY_TAG = Pattern.compile("</?em>");
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private SpanUtils() {
    }

    // ---- tagged text ----

    /** Colours the parts between {@code <em>} tags and removes the tags. */
    public static CharSequence highlight(String tagged, @ColorRes int colorRes) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (tagged == null) {
            return out;
        }
        Matcher m = TAG.matcher(tagged);
        int last = 0;
        while (m.find()) {
            out.append(ANY_TAG.matcher(tagged.substring(last, m.start())).replaceAll(""));
            int start = out.length();
            out.append(m.group(1));
            color(out, start, out.length(), colorRes);
            last = m.end();
        }
        out.append(ANY_TAG.matcher(tagged.substring(last)).replaceAll(""));
        return out;
    }

    public static CharSequence highlightText(String tagged, @ColorRes int colorRes) {
        return highlight(tagged, colorRes);
    }

    public static CharSequence createColoredSpan(String tagged, @ColorRes int colorRes) {
        return highlight(tagged, colorRes);
    }

    public static CharSequence toSpannable(String tagged) {
        return highlight(tagged, R.color.color_F0330D);
    }

    /** The text without highlight tags; null gives "". */
    public static String cleanText(String tagged) {
        return tagged == null ? "" : ANY_TAG.matcher(tagged).replaceAll("");
    }

    public static String removeHighlightTags(String tagged) {
        return cleanText(tagged);
    }

    public static String getPlainText(String tagged) {
        return cleanText(tagged);
    }

    public static String toDisplayText(String tagged) {
        return cleanText(tagged);
    }

    public static String extractText(String tagged) {
        return cleanText(tagged);
    }

    public static String formatText(String tagged) {
        return cleanText(tagged);
    }

    // ---- keywords ----

    /** Colours every occurrence of keyword in text (ignoring case); the text is cleaned of tags. */
    public static CharSequence highlight(@ColorRes int colorRes, String keyword, String text) {
        SpannableStringBuilder out = new SpannableStringBuilder(cleanText(text));
        colorAll(out, keyword, colorRes);
        return out;
    }

    public static CharSequence highlightKeyword(@ColorRes int colorRes, String keyword, String text) {
        return highlight(colorRes, keyword, text);
    }

    public static CharSequence highlightSpan(@ColorRes int colorRes, String keyword, String text) {
        return highlight(colorRes, keyword, text);
    }

    public static CharSequence twoColumn(@ColorRes int colorRes, String keyword, String text) {
        return highlight(colorRes, keyword, text);
    }

    public static CharSequence buildColorSpan(@ColorRes int colorRes, String part, String text) {
        return highlight(colorRes, part, text);
    }

    /** The text, with the search word and each keyword coloured. */
    public static CharSequence buildHighlightText(@ColorRes int colorRes, List<String> keywords, String searchWord, String text) {
        SpannableStringBuilder out = new SpannableStringBuilder(cleanText(text));
        colorAll(out, searchWord, colorRes);
        if (keywords != null) {
            for (String keyword : keywords) {
                colorAll(out, keyword, colorRes);
            }
        }
        return out;
    }

    /** Colours keyword inside an already styled text, keeping its other spans. */
    public static CharSequence applyHighlight(SpannableString text, String keyword, @ColorRes int colorRes) {
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        colorAll(out, keyword, colorRes);
        return out;
    }

    /** Colours the numbers in text. */
    public static CharSequence colorText(String text, @ColorRes int colorRes) {
        SpannableStringBuilder out = new SpannableStringBuilder(text == null ? "" : text);
        Matcher m = DIGITS.matcher(out);
        while (m.find()) {
            color(out, m.start(), m.end(), colorRes);
        }
        return out;
    }

    private static void colorAll(SpannableStringBuilder out, String keyword, @ColorRes int colorRes) {
        String key = cleanText(keyword);
        if (key.isEmpty()) {
            return;
        }
        String hay = out.toString().toLowerCase(Locale.ROOT);
        String needle = key.toLowerCase(Locale.ROOT);
        for (int i = hay.indexOf(needle); i >= 0; i = hay.indexOf(needle, i + needle.length())) {
            color(out, i, i + needle.length(), colorRes);
        }
    }

    private static void color(SpannableStringBuilder out, int start, int end, @ColorRes int colorRes) {
        out.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
