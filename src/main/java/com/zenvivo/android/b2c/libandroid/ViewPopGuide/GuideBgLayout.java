/*
 * Draws a full-size dimmed overlay with a rounded transparent hole around a target rectangle.
 * onDraw fills the canvas with the stored background color. It then paints a rounded rect with a
 * CLEAR-mode paint over the target rect, widened by the four highlight paddings, which erases
 * those pixels. The target rect must be handed in through setTargetRect before the first draw,
 * because getHighLightRect reads it directly. The corner, padding and color setters only store
 * values that the next draw picks up.
 */
package com.zenvivo.android.b2c.libandroid.ViewPopGuide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvivo.android.b2c.libandroid.Other.Utils.SystemUtils;

public class GuideBgLayout extends FrameLayout {
    private static final int DEFAULT_HIGHLIGHT_CORNER = 5;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xB2000000;
    private static final int DEFAULT_HIGHLIGHT_PADDING = 2;
    private static final int DEFAULT_DISTANCE_WITH_PARENT_BORDER = 12;
    private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int mHighLightCorner;
    private int mDistanceWithBorder;
    private int mHighLightPaddingLeft;
    private int mHighLightPaddingRight;
    private int mHighLightPaddingTop;
    private int mHighLightPaddingBottom;
    /**
     * Anti-aliased paint whose CLEAR transfer mode makes drawRoundRect erase pixels instead of
     * painting them.
     */
    private Paint mPaint;
    /**
     * Held by reference, so later changes to the caller's Rect move the hole on the next draw.
     */
    private Rect mTargetRect;

    public GuideBgLayout(Context context) {
        this(context, null);
    }

    private GuideBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private GuideBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Grows the target rect outward by each padding. With target (100, 200, 300, 260) and paddings
     * left 4, top 2, right 4, bottom 2, the hole spans (96, 198, 304, 262). The padding fields
     * start at zero, so without setHighLightPadding the hole matches the target exactly.
     */
    private RectF getHighLightRect() {
        RectF rectF = new RectF();
        rectF.left = mTargetRect.left - mHighLightPaddingLeft;
        rectF.right = mTargetRect.right + mHighLightPaddingRight;
        rectF.top = mTargetRect.top - mHighLightPaddingTop;
        rectF.bottom = mTargetRect.bottom + mHighLightPaddingBottom;
        return rectF;
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        PorterDuffXfermode porterDuffXfermode =
                new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mPaint.setXfermode(porterDuffXfermode);

        // CLEAR xfermode needs a software layer to punch a hole in the dim background
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; without this the dim layer and the hole would never
        // be painted.
        setWillNotDraw(false);

        mHighLightCorner = SystemUtils.dp2px(context, DEFAULT_HIGHLIGHT_CORNER);
        mDistanceWithBorder = SystemUtils.dp2px(context, DEFAULT_DISTANCE_WITH_PARENT_BORDER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim fill must come before the clearing round rect, so that the round rect has color
        // to erase.
        canvas.drawColor(mBackgroundColor);
        RectF rectF = getHighLightRect();
        canvas.drawRoundRect(rectF, mHighLightCorner, mHighLightCorner, mPaint);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public int getDistanceWithBorder() {
        return mDistanceWithBorder;
    }

    public void setDistanceWithBorder(int distanceWithBorder) {
        // Negative values are clamped to zero; setHighLightCorner follows the same rule.
        if (distanceWithBorder < 0) {
            distanceWithBorder = 0;
        }
        mDistanceWithBorder = distanceWithBorder;
    }

    public int getHighLightCorner() {
        return mHighLightCorner;
    }

    public void setHighLightCorner(int highLightCorner) {
        if (highLightCorner < 0) {
            highLightCorner = 0;
        }
        mHighLightCorner = highLightCorner;
    }

    public int getHighLightPaddingBottom() {
        return mHighLightPaddingBottom;
    }

    public int getHighLightPaddingLeft() {
        return mHighLightPaddingLeft;
    }

    public int getHighLightPaddingRight() {
        return mHighLightPaddingRight;
    }

    public int getHighLightPaddingTop() {
        return mHighLightPaddingTop;
    }

    public void setHighLightPadding(int left, int top, int right, int bottom) {
        this.mHighLightPaddingLeft = left;
        this.mHighLightPaddingRight = right;
        this.mHighLightPaddingTop = top;
        this.mHighLightPaddingBottom = bottom;
    }

    public Rect getTargetRect() {
        return mTargetRect;
    }

    public void setTargetRect(Rect targetRect) {
        if (targetRect == null) {
            throw new IllegalStateException("缺少目标view");
        }
        this.mTargetRect = targetRect;
    }
}
