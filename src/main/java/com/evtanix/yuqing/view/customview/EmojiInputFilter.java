/*
 * Input filter that removes characters it classes as emoji from inserted text and shows a toast
 * when any were removed. For each char it flags, the filter also drops the char that follows. It
 * always returns a replacement (a plain string, or a styled copy when the source has spans), so
 * the edit is never accepted untouched. With a null source it returns an empty string.
 */
package com.evtanix.yuqing.view.customview;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ToastUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiInputFilter implements InputFilter {
    @Nullable
    public CharSequence filter(@Nullable CharSequence source, int start, int end, @NotNull Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Plain-text result, used for unstyled sources and as the fallback when editing the styled
        // copy fails.
        StringBuffer buffer = new StringBuffer();
        boolean contains = false;
        if (source != null) {
            for (int i = start; i < end; i++) {
                char codePoint = source.charAt(i);
                if (!isEmojiChar(codePoint)) {
                    buffer.append(codePoint);
                } else {
                    // 跳过下一个字符（代理对的后半部分）
                    i++;
                    contains = true;
                }
            }
        }
        String contentStr = buffer.toString();
        if (contains) {
            // Shown once per filter call, however many characters were removed.
            ToastUtils.showToastRes(R.string.not_allow_input_emoji);
        }
        // For styled input, the removed characters are deleted from a styled copy of the source
        // range so its spans stay on the kept characters. If that fails, the error is logged and
        // the text is returned without spans.
        if (source instanceof Spanned) {
            SpannableStringBuilder span = new SpannableStringBuilder(source, start, end);
            try {
                for (int i = 0; i < span.length(); ) {
                    if (isEmojiChar(span.charAt(i))) {
                        span.delete(i, Math.min(i + 2, span.length()));
                    } else {
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return contentStr;
            }
            return span;
        }
        return contentStr;
    }

    private boolean isEmojiChar(char codePoint) {
        // Anything outside the listed values counts as emoji. NUL, tab, LF, CR, 32 to 55295 and
        // 57344 to 65533 pass. For example, 'A' (65) passes, while a surrogate half such as 55357
        // and control chars such as 7 are flagged.
        return !(codePoint == 0 || codePoint == 9 || codePoint == 10 || codePoint == 13 || (32 <= codePoint && codePoint < 55296) || (57344 <= codePoint && codePoint < 65534) || (65536 <= codePoint && codePoint < 1114112));
    }
}
