/*
 * Draws its span's text over a filled background whose color is looked up from the color type,
 * with optional rounding on one side. getSize measures the text and stores the result in width,
 * and draw later uses that stored width for the background, so draw relies on getSize having run
 * first for the same text. With left padding, the left corners are rounded and the text is shifted
 * right by textOffset. With right padding, the right corners are rounded and the text starts at x.
 * Otherwise a plain rectangle is drawn.
 */
package com.evtanix.yuqing.widget.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.utils.ResourceUtils;

public class LabelSpan extends ReplacementSpan {

    /**
     * Last width returned by getSize, in pixels, and read by draw to size the background.
     */
    private int width;
    private final String colorType;
    private final int textColor;
    private boolean hasLeftPadding;
    private boolean hasRightPadding;
    private float cornerRadius;
    private int textOffset;

    public LabelSpan(String colorType, int textColor, boolean hasLeftPadding, boolean hasRightPadding, int textOffset, float cornerRadius) {
        this.colorType = colorType;
        this.textColor = textColor;
        this.hasLeftPadding = hasLeftPadding;
        this.hasRightPadding = hasRightPadding;
        this.cornerRadius = cornerRadius;
        this.textOffset = textOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(ResourceUtils.getColor(LabelColorType.getBgByColorType(colorType)));
        paint.setAntiAlias(true);
        if (hasLeftPadding) {
            // The background spans from the font ascent to its descent around baseline y, not the
            // full line top to bottom, so it fits the glyphs rather than the line height.
            canvas.drawRoundRect(new RectF(x, y + paint.ascent(), width + x, paint.descent() + y), cornerRadius, cornerRadius, paint);
            // A plain rect over the rightmost cornerRadius strip squares off the right corners,
            // leaving only the left side rounded.
            canvas.drawRect(new RectF(width + x - cornerRadius, y + paint.ascent(), width + x, paint.descent() + y), paint);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + textOffset, y, paint);
        } else if (hasRightPadding) {
            canvas.drawRoundRect(new RectF(x, y + paint.ascent(), width + x, paint.descent() + y), cornerRadius, cornerRadius, paint);
            // Covers the leftmost cornerRadius strip so only the right corners stay rounded.
            canvas.drawRect(new RectF(x, y + paint.ascent(), x + cornerRadius, paint.descent() + y), paint);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x, y, paint);
        } else {
            canvas.drawRect(new RectF(x, y + paint.ascent(), width + x, paint.descent() + y), paint);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x, y, paint);
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // For example, text measuring 40 px with textOffset 6 and either padding flag gives width
        // 46. fm is left untouched, so the line height is not changed.
        width = (int) paint.measureText(text, start, end);
        if (hasLeftPadding || hasRightPadding) {
            //有圆角边时，宽度再加上文字偏移
            width += textOffset;
        }
        return width;
    }
}
