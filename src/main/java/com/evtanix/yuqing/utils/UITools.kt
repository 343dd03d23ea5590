/*
 * Builds styled CharSequences for a single value or a range such as "12.5-20", with optional
 * prefixes and suffixes. intervalText appends pieces in a fixed order: all-prefix, left prefix,
 * left value, left suffix, divider, right prefix, right value, right suffix, all-suffix. Each
 * piece passes through part, which wraps it in a SpannableString and adds click, color and
 * relative-size spans over its whole length. Unset colors, ratios and click handlers fall back
 * along the parameter defaults, mostly to the left prefix's settings.
 */
package com.evtanix.yuqing.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat

import com.evtanix.yuqing.MainApplication

object UITools {
    /**
     * Example: left "12.5", right "20", largeRatio 1.2, smallRatio 0.8 gives "12" at 1.2x, an
     * unstyled ".", "5" at 0.8x, "-" at divideRatio and "20" at 1.2x. Every null argument is
     * simply skipped.
     */
    fun intervalText(
        left: String? = null,
        divide: String? = "-",
        right: String? = null,
        @FloatRange(from = 0.0) smallRatio: Float = 1f,
        @FloatRange(from = 0.0) largeRatio: Float = smallRatio,
        @FloatRange(from = 0.0) divideRatio: Float = 1f,
        leftPrefix: String? = null,
        leftSuffix: String? = null,
        @FloatRange(from = 0.0) leftPrefixRatio: Float = divideRatio,
        @FloatRange(from = 0.0) leftSuffixRatio: Float = leftPrefixRatio,
        /** left前缀(leftPrefix)、后缀(leftSuffix)颜色值 */
        leftPrefixColor: String? = null,
        leftPrefixColorResId: Int = 0,
        leftPrefixClick: (() -> Unit)? = null,
        leftSuffixColor: String? = leftPrefixColor,
        leftSuffixColorResId: Int = leftPrefixColorResId,
        leftSuffixClick: (() -> Unit)? = null,

        rightPrefix: String? = null,
        rightSuffix: String? = null,
        @FloatRange(from = 0.0) rightPrefixRatio: Float = divideRatio,
        @FloatRange(from = 0.0) rightSuffixRatio: Float = rightPrefixRatio,
        /** right前缀(rightPrefix)、后缀(rightSuffix)颜色值 */
        rightPrefixColor: String? = leftPrefixColor,
        rightPrefixColorResId: Int = leftPrefixColorResId,
        rightPrefixClick: (() -> Unit)? = null,
        rightSuffixColor: String? = rightPrefixColor,
        rightSuffixColorResId: Int = rightPrefixColorResId,
        rightSuffixClick: (() -> Unit)? = null,

        allPrefix: String? = null,
        allSuffix: String? = null,
        @FloatRange(from = 0.0) allPrefixRatio: Float = divideRatio,
        @FloatRange(from = 0.0) allSuffixRatio: Float = allPrefixRatio,
        /** 全体前缀(allPrefix)、后缀(allSuffix)颜色值 */
        allPrefixColor: String? = leftPrefixColor,
        allPrefixColorResId: Int = leftPrefixColorResId,
        allSuffixColor: String? = allPrefixColor,
        allSuffixColorResId: Int = allPrefixColorResId
    ): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder()

        // The outer prefix and suffix take color and size but never a click handler.
        if (allPrefix != null) {
            spannableStringBuilder.append(
                part(
                    content = allPrefix,
                    textColor = allPrefixColor,
                    textColorResId = allPrefixColorResId,
                    textRadio = allPrefixRatio
                )
            )
        }
        if (leftPrefix != null) {
            spannableStringBuilder.append(
                part(
                    content = leftPrefix,
                    textColor = leftPrefixColor,
                    textColorResId = leftPrefixColorResId,
                    textRadio = leftPrefixRatio,
                    textClick = leftPrefixClick
                )
            )
        }
        // showLeft records that a left value was present, because the divider only goes between
        // two values.
        var showLeft = false
        // Only the first two dot-separated pieces are used, so "1.2.3" shows as "1.2". A value
        // with no dot becomes a single piece at largeRatio, and an empty string still counts as a
        // present value.
        val leftParts = left?.split(".")
        if (leftParts != null) {
            showLeft = true
            spannableStringBuilder.append(
                part(
                    content = leftParts[0],
                    textRadio = largeRatio
                )
            )
            if (leftParts.size > 1) {
                // The dot is appended as plain text, so it keeps the view's base size and color.
                spannableStringBuilder.append(".")
                spannableStringBuilder.append(
                    part(
                        content = leftParts[1],
                        textRadio = smallRatio
                    )
                )
            }
        }
        if (leftSuffix != null) {
            spannableStringBuilder.append(
                part(
                    content = leftSuffix,
                    textColor = leftSuffixColor,
                    textColorResId = leftSuffixColorResId,
                    textRadio = leftSuffixRatio,
                    textClick = leftSuffixClick
                )
            )
        }
        // The divider needs a non-null left, a non-null right and a non-empty divide. A lone value
        // gets no divider, but affixes around a missing value are still appended.
        if (showLeft && !divide.isNullOrEmpty() && right != null) {
            spannableStringBuilder.append(
                part(
                    content = divide,
                    textRadio = divideRatio
                )
            )
        }

        if (rightPrefix != null) {
            spannableStringBuilder.append(
                part(
                    content = rightPrefix,
                    textColor = rightPrefixColor,
                    textColorResId = rightPrefixColorResId,
                    textRadio = rightPrefixRatio,
                    textClick = rightPrefixClick
                )
            )
        }
        // The right value uses the same integer and fraction split and the same ratios as the
        // left.
        if (right != null) {
            val rightParts = right.split(".")
            spannableStringBuilder.append(
                part(
                    content = rightParts[0],
                    textRadio = largeRatio
                )
            )
            if (rightParts.size > 1) {
                spannableStringBuilder.append(".")
                spannableStringBuilder.append(
                    part(
                        content = rightParts[1],
                        textRadio = smallRatio
                    )
                )
            }
        }
        if (rightSuffix != null) {
            spannableStringBuilder.append(
                part(
                    content = rightSuffix,
                    textColor = rightSuffixColor,
                    textColorResId = rightSuffixColorResId,
                    textRadio = rightSuffixRatio,
                    textClick = rightSuffixClick
                )
            )
        }

        if (allSuffix != null) {
            spannableStringBuilder.append(
                part(
                    content = allSuffix,
                    textColor = allSuffixColor,
                    textColorResId = allSuffixColorResId,
                    textRadio = allSuffixRatio
                )
            )
        }

        // The result is empty when every optional argument is null.
        return spannableStringBuilder
    }

    /**
     * Spans cover the whole piece with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either
     * edge does not pick up the styling.
     */
    private fun part(
        content: String,
        textColor: String? = null,
        textColorResId: Int = 0,
        textRadio: Float = 1f,
        textClick: (() -> Unit)? = null
    ): CharSequence {
        val spanString = SpannableString(content)
        // The click handler only fires when the TextView has a link movement method, such as
        // LinkMovementMethod, set.
        textClick?.let {
            spanString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        it()
                    }

                    // 去掉下划线，使用链接颜色
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Clickable pieces are drawn in the paint's link color, with no underline.
                        ds.isUnderlineText = false
                        ds.color = ds.linkColor
                    }
                },
                0,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A color resource id takes precedence over a color string. The resource is resolved
        // through the application context rather than any Activity.
        if (textColorResId != 0) {
            spanString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        MainApplication.getApplication(),
                        textColorResId
                    )
                ),
                0,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (!TextUtils.isEmpty(textColor)) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as a hex value without the leading "#".
            spanString.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(textColor)
                ),
                0,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A ratio of exactly 1 adds no size span; a ratio of 0.5 would draw the piece at half the
        // surrounding text size.
        if (textRadio != 1f) {
            spanString.setSpan(
                RelativeSizeSpan(textRadio),
                0,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spanString
    }
}
