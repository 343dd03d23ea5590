/*
 * Builds one styled CharSequence from optional pieces: leading text, yoy and mom texts, a number
 * split at its decimal point, units and trailing text. Each piece becomes a SpannableString with
 * its own color, relative size and optional click callback through styleText, and buildSpannable
 * appends the non-null pieces in a fixed order. buildSpannableWithDefaults first replaces
 * parameters flagged in its bit masks with default values, then delegates.
 */
package com.evtanix.yuqing.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.MainApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Holder instance; styleText is an instance method, so the static builders call it through
 * INSTANCE.
 */
public final class SpanUtils2 {
    public static final SpanUtils2 INSTANCE = new SpanUtils2();

    private SpanUtils2() {
    }

    /**
     * Appends beforeText, yoyText, tvText, momText, tvUnit, yoyUnitText, tvTextDecimal,
     * momUnitText, afterUnitText in that order, skipping null pieces. Scale sizes are relative to
     * the TextView's size, with 1 meaning unchanged.
     */
    public static CharSequence buildSpannable(String tvText, String tvUnit, String tvTextDecimal,
                                @FloatRange(from = 0.0) float tvTextDecimalScaleSize, @FloatRange(from = 0.0) float tvTextScaleSize, @FloatRange(from = 0.0) float tvUnitScaleSize,
                                String yoyText, String momText, @FloatRange(from = 0.0) float yoyTextScaleSize, @FloatRange(from = 0.0) float momTextScaleSize,
                                String yoyTextColor, int yoyTextColorRes, Function0<Unit> yoyAction,
                                String momTextColor, int momTextColorRes, Function0<Unit> momAction,
                                String yoyUnitText, String momUnitText, @FloatRange(from = 0.0) float yoyUnitScaleSize, @FloatRange(from = 0.0) float momUnitScaleSize,
                                String yoyUnitColor, int yoyUnitColorRes, Function0<Unit> yoyUnitAction,
                                String momUnitColor, int momUnitColorRes, Function0<Unit> momUnitAction,
                                String beforeText, String afterUnitText,
                                @FloatRange(from = 0.0) float beforeUnitScaleSize, @FloatRange(from = 0.0) float afterUnitScaleSize,
                                String beforeUnitColor, int beforeUnitColorRes,
                                String afterUnitColor, int afterUnitColorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (beforeText != null) {
            builder.append(INSTANCE.styleText(beforeText, beforeUnitColor, beforeUnitColorRes, beforeUnitScaleSize, null));
        }


        if (yoyText != null) {
            builder.append(INSTANCE.styleText(yoyText, yoyTextColor, yoyTextColorRes, yoyTextScaleSize, yoyAction));
        }

        boolean hasValue = false;
        if (tvText != null) {
            // Kotlin split with limit 0 always returns at least one element, so get(0) works even
            // for an empty string. Example: "12.50" gives "12" at tvTextScaleSize, a plain ".",
            // then "50" at tvTextDecimalScaleSize; in "1.2.3" the part after the second dot is
            // dropped.
            List<String> parts = StringsKt.split(tvText, new String[]{"."}, false, 0);
            if (parts != null) {
                builder.append(INSTANCE.styleText(parts.get(0), null, 0, tvTextScaleSize, null));
                if (parts.size() > 1) {
                    // The dot carries no span and keeps the base size.
                    builder.append(".");
                    builder.append(INSTANCE.styleText(parts.get(1), null, 0, tvTextDecimalScaleSize, null));
                }
                // Set whenever tvText is non-null, including an empty string.
                hasValue = true;
            }
        }
        if (momText != null) {
            builder.append(INSTANCE.styleText(momText, momTextColor, momTextColorRes, momTextScaleSize, momAction));
        }

        // Needs tvText, a non-empty tvUnit and a non-null tvTextDecimal; e.g. tvText "3",
        // tvTextDecimal "4" and the default tvUnit "-" with nothing else set give 3-4.
        if (hasValue && tvUnit != null && tvUnit.length() > 0 && tvTextDecimal != null) {
            builder.append(INSTANCE.styleText(tvUnit, null, 0, tvUnitScaleSize, null));
        }

        if (yoyUnitText != null) {
            builder.append(INSTANCE.styleText(yoyUnitText, yoyUnitColor, yoyUnitColorRes, yoyUnitScaleSize, yoyUnitAction));
        }

        // Split like tvText, and its integer part also uses tvTextScaleSize.
        if (tvTextDecimal != null) {
            List<String> decimalParts = StringsKt.split(tvTextDecimal,
                    new String[]{"."}, false, 0);
            if (decimalParts != null) {
                builder.append(INSTANCE.styleText(decimalParts.get(0), null, 0, tvTextScaleSize, null));
                if (decimalParts.size() > 1) {
                    builder.append(".");
                    builder.append(INSTANCE.styleText(decimalParts.get(1), null, 0, tvTextDecimalScaleSize, null));
                }
            }
        }


        if (momUnitText != null) {
            builder.append(INSTANCE.styleText(momUnitText, momUnitColor, momUnitColorRes, momUnitScaleSize, momUnitAction));
        }

        if (afterUnitText != null) {
            builder.append(INSTANCE.styleText(afterUnitText, afterUnitColor, afterUnitColorRes, afterUnitScaleSize, null));
        }

        // The builder itself is returned, so each piece keeps its spans.
        return builder;

    }

    /**
     * Calls {@link #buildSpannable} with default values: each set bit of defaultMask / defaultMask2
     * marks a parameter that takes its default value instead of the passed one.
     */
    public static CharSequence buildSpannableWithDefaults(String tvText, String tvUnit, String tvTextDecimal,
                                float tvTextDecimalScaleSize, float tvTextScaleSize, float tvUnitScaleSize,
                                String yoyText, String momText, float yoyTextScaleSize, float momTextScaleSize,
                                String yoyTextColor, int yoyTextColorRes, Function0<Unit> yoyAction,
                                String momTextColor, int momTextColorRes, Function0<Unit> momAction,
                                String yoyUnitText, String momUnitText, float yoyUnitScaleSize, float momUnitScaleSize,
                                String yoyUnitColor, int yoyUnitColorRes, Function0<Unit> yoyUnitAction,
                                String momUnitColor, int momUnitColorRes, Function0<Unit> momUnitAction,
                                String beforeText, String afterUnitText,
                                float beforeUnitScaleSize, float afterUnitScaleSize,
                                String beforeUnitColor, int beforeUnitColorRes,
                                String afterUnitColor, int afterUnitColorRes,
                                int defaultMask, int defaultMask2, Object marker) {
        // Bits follow parameter order, bit 0 for tvText up to bit 31 for beforeUnitColorRes. A
        // default that copies another parameter takes that parameter's value after its own default
        // was applied, because the checks run top to bottom.
        if ((defaultMask & 0x1) != 0) {
            tvText = null;
        }

        // The only non-null text default.
        if ((defaultMask & 0x2) != 0) {
            tvUnit = "-";
        }

        if ((defaultMask & 0x4) != 0) {
            tvTextDecimal = null;
        }

        if ((defaultMask & 0x8) != 0) {
            tvTextDecimalScaleSize = 1.0F;
        }

        // Example: defaultMask 0x38 sets tvTextDecimalScaleSize to 1.0, tvTextScaleSize copies
        // that 1.0, and tvUnitScaleSize becomes 1.0.
        if ((defaultMask & 0x10) != 0) {
            tvTextScaleSize = tvTextDecimalScaleSize;
        }

        if ((defaultMask & 0x20) != 0) {
            tvUnitScaleSize = 1.0F;
        }

        if ((defaultMask & 0x40) != 0) {
            yoyText = null;
        }

        if ((defaultMask & 0x80) != 0) {
            momText = null;
        }

        // The yoy size follows the unit size, and bit 0x200 then lets the mom size follow the yoy
        // size.
        if ((defaultMask & 0x100) != 0) {
            yoyTextScaleSize = tvUnitScaleSize;
        }

        if ((defaultMask & 0x200) != 0) {
            momTextScaleSize = yoyTextScaleSize;
        }

        if ((defaultMask & 0x400) != 0) {
            yoyTextColor = null;
        }

        if ((defaultMask & 0x800) != 0) {
            yoyTextColorRes = 0;
        }

        if ((defaultMask & 0x1000) != 0) {
            yoyAction = null;
        }

        // Copies yoyTextColor as it stands here, so with 0x400 also set it is null too.
        if ((defaultMask & 0x2000) != 0) {
            momTextColor = yoyTextColor;
        }

        if ((defaultMask & 0x4000) != 0) {
            momTextColorRes = yoyTextColorRes;
        }

        if ((defaultMask & 0x8000) != 0) {
            momAction = null;
        }

        if ((defaultMask & 0x10000) != 0) {
            yoyUnitText = null;
        }

        if ((defaultMask & 0x20000) != 0) {
            momUnitText = null;
        }

        if ((defaultMask & 0x40000) != 0) {
            yoyUnitScaleSize = tvUnitScaleSize;
        }

        if ((defaultMask & 0x80000) != 0) {
            momUnitScaleSize = yoyUnitScaleSize;
        }

        // Unit colors chain from the text colors: yoyUnit copies yoyText, then momUnit copies
        // yoyUnit.
        if ((defaultMask & 0x100000) != 0) {
            yoyUnitColor = yoyTextColor;
        }

        if ((defaultMask & 0x200000) != 0) {
            yoyUnitColorRes = yoyTextColorRes;
        }

        if ((defaultMask & 0x400000) != 0) {
            yoyUnitAction = null;
        }

        if ((defaultMask & 0x800000) != 0) {
            momUnitColor = yoyUnitColor;
        }

        if ((defaultMask & 0x1000000) != 0) {
            momUnitColorRes = yoyUnitColorRes;
        }

        if ((defaultMask & 0x2000000) != 0) {
            momUnitAction = null;
        }

        if ((defaultMask & 0x4000000) != 0) {
            beforeText = null;
        }

        if ((defaultMask & 0x8000000) != 0) {
            afterUnitText = null;
        }

        // The before and after sizes chain from tvUnitScaleSize the same way.
        if ((defaultMask & 0x10000000) != 0) {
            beforeUnitScaleSize = tvUnitScaleSize;
        }

        if ((defaultMask & 0x20000000) != 0) {
            afterUnitScaleSize = beforeUnitScaleSize;
        }

        if ((defaultMask & 0x40000000) != 0) {
            beforeUnitColor = yoyTextColor;
        }

        // 0x80000000 is the int sign bit; the & still isolates bit 31.
        if ((defaultMask & 0x80000000) != 0) {
            beforeUnitColorRes = yoyTextColorRes;
        }

        // The second mask covers the last two parameters, whose defaults copy the before colors.
        if ((defaultMask2 & 0x1) != 0) {
            afterUnitColor = beforeUnitColor;
        }

        if ((defaultMask2 & 0x2) != 0) {
            afterUnitColorRes = beforeUnitColorRes;
        }

        return buildSpannable(tvText, tvUnit, tvTextDecimal, tvTextDecimalScaleSize, tvTextScaleSize, tvUnitScaleSize,
                yoyText, momText, yoyTextScaleSize, momTextScaleSize, yoyTextColor, yoyTextColorRes, yoyAction,
                momTextColor, momTextColorRes, momAction, yoyUnitText, momUnitText, yoyUnitScaleSize, momUnitScaleSize,
                yoyUnitColor, yoyUnitColorRes, yoyUnitAction, momUnitColor, momUnitColorRes, momUnitAction,
                beforeText, afterUnitText, beforeUnitScaleSize, afterUnitScaleSize, beforeUnitColor, beforeUnitColorRes,
                afterUnitColor, afterUnitColorRes);
    }

    /**
     * Spans cover the whole text; EXCLUSIVE_EXCLUSIVE keeps them from spreading onto pieces
     * appended beside it in the builder.
     */
    private CharSequence styleText(String text, String color, int colorRes, float scaleSize, final Function0<Unit> onClick) {
        SpannableString spannableString = new SpannableString(text);
        // Clicks reach the callback only when the TextView uses a movement method such as
        // LinkMovementMethod.
        if (onClick != null) {
            spannableString.setSpan(new CallbackClickSpan(onClick), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A resource color wins over the string; Color.parseColor throws IllegalArgumentException
        // for an unknown color, and an empty or null string keeps the default color.
        if (colorRes != 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getApplication(), colorRes)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(color)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A scale of exactly 1 adds no RelativeSizeSpan, since it would not change the size.
        if (scaleSize != 1) {
            spannableString.setSpan(new RelativeSizeSpan(scaleSize), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
