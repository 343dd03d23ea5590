/*
 * Draws a filled, anti-aliased circle as a small marker view, red by default. onMeasure and onDraw
 * both read the same radius, so the measured square and the circle stay in step. The radius set in
 * the constructor holds until setRadius receives a positive value.
 */
package com.zenvivo.android.b2c.libandroid.TipGuide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivo.android.b2c.libandroid.Other.Utils.SystemUtils;

public class DefaultTipView extends View {

  private int mColor;
  private int mRadius;
  private Paint mPaint;

  public DefaultTipView(Context context) {
    this(context, null);
  }

  public DefaultTipView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DefaultTipView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mRadius = SystemUtils.dp2px(context, 3);
    mColor = Color.RED;
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    mPaint.setColor(mColor);
    mPaint.setStyle(Paint.Style.FILL);
    // The centre sits at (radius, radius) with the same radius, so the circle touches all four
    // edges of the square set in onMeasure.
    canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The parent's measure specs are ignored and the size is always the diameter: a radius of 6
    // gives a 12 by 12 view whatever layout params it has.
    setMeasuredDimension(mRadius * 2, mRadius * 2);
  }

  public void setColor(int color) {
    mColor = color;
  }

  public void setRadius(int radius) {
    // Zero and negative values are ignored and the current radius is kept.
    if (radius > 0) {
      mRadius = radius;
    }
  }
}
