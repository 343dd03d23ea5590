/*
 * Draws a span's text inside a filled pill-shaped background. The dp sizes are converted to pixels
 * once, at construction. getSize reserves the text width plus padding and margin on both sides,
 * and draw centers the pill on the middle of the line and centers the text inside it vertically.
 */
package com.evtanix.yuqing.utils.aisearch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RoundBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int textColor;
    private final float height;
    private final float horizontalPadding;
    private final float margin;

    public RoundBackgroundSpan(int backgroundColor, int textColor, float height, float horizontalPadding, float margin, Context ctx) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        Resources resources = ctx != null ? ctx.getResources() : null;
        DisplayMetrics metrics = resources != null ? resources.getDisplayMetrics() : null;
        // For example, a height of 20 dp at density 3 gives 60 px.
        this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);
        this.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, metrics);
        this.margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, metrics);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 1. 计算文字宽度
        float textWidth = paint.measureText(text, start, end);

        // 2. 计算背景的宽度和高度
        float bgWidth = textWidth + horizontalPadding * 2;
        float bgHeight = height;

        // 3. 计算背景的坐标
        float bgCenterY = (top + bottom) / 2 - paint.descent();
        // A radius of half the height gives fully round ends.
        float bgRadius = bgHeight / 2f; // 圆角半径

        float bgTop = bgCenterY - bgHeight / 2f;
        float bgBottom = bgCenterY + bgHeight / 2f;

        // 背景矩形
        float bgLeft = x + margin;
        Paint bgPaint = new Paint(paint);
        bgPaint.setColor(backgroundColor);
        bgPaint.setAntiAlias(true);
        RectF rect = new RectF(bgLeft, bgTop, bgLeft + bgWidth, bgBottom);
        canvas.drawRoundRect(rect, bgRadius, bgRadius, bgPaint);

        // 绘制文字
        Paint textPaint = new Paint(paint);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Baseline equals the center minus half of (descent + ascent); with ascent -30 and descent
        // 8, the baseline sits 11 px below the center.
        float textY = bgCenterY - (paint.descent() + paint.ascent()) / 2f; // 文字垂直居中
        canvas.drawText(text, start, end, bgLeft + horizontalPadding, textY, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, @Nullable CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Copying the paint's own metrics keeps the line height of plain text; the pill height
            // is not added to it.
            Paint.FontMetricsInt defaultFm = paint.getFontMetricsInt();
            fm.ascent = defaultFm.ascent;
            fm.descent = defaultFm.descent;
            fm.top = defaultFm.top;
            fm.bottom = defaultFm.bottom;
        }
        float textWidth = paint.measureText(text, start, end);
        float width = textWidth + 2 * horizontalPadding + 2 * margin; // 总宽度返回给父布局
        // The fractional width is truncated toward zero.
        return (int) width;
    }
}
