/*
 * A full-size overlay that darkens its whole area and erases a padded, rounded hole over a target
 * rectangle, then places an optional content view above or below that hole. onDraw fills the mask
 * colour and then draws the hole with a CLEAR paint on a software layer. The content view is added
 * on attach. In non-fixed mode, onLayout places the content vertically by mPosition and centres it
 * horizontally on the target, pulling it in from the side edges. mPosition is chosen from the free
 * space unless setPosition gave one. setTargetRect must be called before the first measure,
 * because onMeasure throws without a target.
 */
package com.zenvivo.android.b2c.libandroid.ViewGuide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvivo.android.b2c.libandroid.Other.Enum.Position;
import com.zenvivo.android.b2c.libandroid.Other.Utils.SystemUtils;

public class GuideLayout extends FrameLayout {

  private static final int DEFAULT_BACKGROUND_COLOR = 0xB2000000;
  /**
   * These defaults are in dp and are turned into pixels in init through SystemUtils.dp2px.
   */
  private static final int DEFAULT_DISTANCE = 20;
  private static final int DEFAULT_HIGHLIGHT_CORNER = 5;
  private static final int DEFAULT_HIGHLIGHT_PADDING = 2;
  private static final int DEFAULT_DISTANCE_WITH_PARENT_BORDER = 12;

  private View mContentView; //自定义的view
  private Paint mPaint; //画遮罩层的画笔
  private Rect mTargetRect; //目标view 的rect
  private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR; //整个背景遮罩层的颜色
  private Position mPosition = Position.NONE; //自定义view 相对于目标view 的位置
  private int mDistance; // 自定义view 相对于目标view 的距离
  private int mDistanceWithBorder; //自定义的view 和parentView 边界的距离
  private boolean isFixed = false; //是否是固定定位
  private boolean mPositionSet = false; //位置是否由setPosition指定

  /**
   * The paddings grow the hole beyond the target rect on each side, and the corner is the hole's
   * rounding radius. All of them start from the dp defaults in init.
   */
  private int mHighLightCorner;
  private int mHighLightPaddingLeft;
  private int mHighLightPaddingRight;
  private int mHighLightPaddingTop;
  private int mHighLightPaddingBottom;

  private int mWidth; //当前view的宽度

  public GuideLayout(Context context) {
    this(context, null);
  }

  private GuideLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * A new RectF is built on each call from mTargetRect, widened by the four paddings. A target of
   * 100,200,300,260 with 4 px padding gives 96,196,304,264, and negative paddings shrink the hole.
   */
  private RectF getHighLightRect() {
    RectF rect = new RectF();
    rect.left = mTargetRect.left - mHighLightPaddingLeft;
    rect.right = mTargetRect.right + mHighLightPaddingRight;
    rect.top = mTargetRect.top - mHighLightPaddingTop;
    rect.bottom = mTargetRect.bottom + mHighLightPaddingBottom;
    return rect;
  }

  private void init(Context context) {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    // CLEAR makes this paint erase pixels to transparent instead of colouring them, which is how
    // the hole is cut out of the mask.
    PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    mPaint.setXfermode(porterDuffXfermode);
    // The view gets its own software layer, so the CLEAR paint erases only the mask this view
    // drew.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    // A FrameLayout skips onDraw by default; this line makes onDraw run so the mask is painted.
    setWillNotDraw(false);

    mDistance = SystemUtils.dp2px(context, DEFAULT_DISTANCE);

    mHighLightCorner = SystemUtils.dp2px(context, DEFAULT_HIGHLIGHT_CORNER);
    mHighLightPaddingLeft = SystemUtils.dp2px(context, DEFAULT_HIGHLIGHT_PADDING);
    mHighLightPaddingRight = SystemUtils.dp2px(context, DEFAULT_HIGHLIGHT_PADDING);
    mHighLightPaddingTop = SystemUtils.dp2px(context, DEFAULT_HIGHLIGHT_PADDING);
    mHighLightPaddingBottom = SystemUtils.dp2px(context, DEFAULT_HIGHLIGHT_PADDING);

    mDistanceWithBorder = SystemUtils.dp2px(context, DEFAULT_DISTANCE_WITH_PARENT_BORDER);
  }

  private void setBestPosition(Rect targetRect, int customViewHeight) {
    // TOP only when the content fits above the target with mDistance to spare and a top strictly
    // above 0. Target top 300, distance 60 and height 200 leave 40, so the result is TOP. Used
    // on layout only while no position has been set through setPosition.
    if (targetRect.top - mDistance - customViewHeight > 0) {
      mPosition = Position.TOP;
    } else {
      mPosition = Position.BOTTOM;
    }
  }

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  public View getContentView() {
    return mContentView;
  }

  public int getDistance() {
    return mDistance;
  }

  public int getDistanceWithBorder() {
    return mDistanceWithBorder;
  }

  public int getHighLightCorner() {
    return mHighLightCorner;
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

  public Position getPosition() {
    return mPosition;
  }

  public Rect getTargetRect() {
    return mTargetRect;
  }

  public boolean isFixed() {
    return isFixed;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mContentView != null) {
      // Fixed mode adds the content with default params and leaves its placement to FrameLayout,
      // because onLayout then skips positioning.
      if (isFixed) {
        // 固定定位
        addView(mContentView);
      } else {
        // With wrap-content, the content keeps its own measured size, which onLayout reads back
        // through getWidth and getHeight.
        addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //绘制背景
    canvas.drawColor(mBackgroundColor);
    //绘制高亮区域
    RectF highLightRectF = getHighLightRect();
    // The rounded rect is drawn with the CLEAR paint, so it is erased out of the colour just
    // filled.
    canvas.drawRoundRect(highLightRectF, mHighLightCorner, mHighLightCorner, mPaint);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!isFixed && mContentView != null) {
      // super.onLayout has already given the child its default frame, so these sizes are current;
      // the child is then moved to its final place below.
      int customViewWidth = mContentView.getWidth();
      int customViewHeight = mContentView.getHeight();
      int customViewLeft, customViewTop, customViewRight, customViewBottom;

      //初步计算自定义view的最佳位置
      if (!mPositionSet) {
        setBestPosition(mTargetRect, customViewHeight);
      }

      if (mPosition == Position.TOP) {
        // gravity bottom 显示在目标view 的上方
        customViewBottom = mTargetRect.top - mDistance;
        customViewTop = customViewBottom - customViewHeight;
      } else if (mPosition == Position.BOTTOM) {
        //gravity top 显示在目标view 的下方
        customViewTop = mTargetRect.bottom + mDistance;
        customViewBottom = customViewTop + customViewHeight;
      } else {
        // This branch runs only for a position set through setPosition other than TOP and BOTTOM,
        // since setBestPosition yields one of those two. The content then gets a zero-height frame
        // at y = 0.
        customViewTop = customViewBottom = 0;
      }
      //水平居中
      customViewLeft = mTargetRect.centerX() - customViewWidth / 2;
      customViewRight = mTargetRect.centerX() + customViewWidth / 2;

      // A centre x of 30 and a width of 100 give a left edge of -20, so with a 36 px border the
      // view spans 36 to 136. Only one side is corrected in each pass.
      if (customViewLeft < 0) {
        //自定义view 的左侧超出了parentView 的范围，此时自定义view只能向右偏移
        customViewLeft = mDistanceWithBorder;
        customViewRight = customViewLeft + customViewWidth;
      } else if (customViewRight > mWidth) {
        // 自定义view 的右侧超出了parentView 的范围，此时自定义view只能向左偏移
        customViewRight = mWidth - mDistanceWithBorder;
        customViewLeft = customViewRight - customViewWidth;
      }
      mContentView.layout(customViewLeft, customViewTop, customViewRight, customViewBottom);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The width is kept for the right-edge check in onLayout.
    mWidth = getMeasuredWidth();
    // onLayout and getHighLightRect read mTargetRect without a null check, so the overlay refuses
    // to measure without one.
    if (mTargetRect == null) {
      throw new IllegalStateException("缺少目标view");
    }
  }

  @Override
  public void setBackgroundColor(int backgroundColor) {
    mBackgroundColor = backgroundColor;
  }

  public void setCustomView(View customView) {
    mContentView = customView;
  }

  public void setDistance(int distance) {
    // Negative values become 0. These values are in pixels, unlike the dp defaults from init.
    mDistance = distance < 0 ? 0 : distance;
  }

  public void setDistanceWithBorder(int distanceWithBorder) {
    mDistanceWithBorder = distanceWithBorder < 0 ? 0 : distanceWithBorder;
  }

  public void setFixed(boolean fixed) {
    isFixed = fixed;
  }

  public void setHighLightCorner(int cornerRadius) {
    this.mHighLightCorner = cornerRadius < 0 ? 0 : cornerRadius;
  }

  /**
   * There is no clamping here, unlike the corner and distance setters, so a negative padding
   * shrinks the hole inside the target.
   */
  public void setHighLightPadding(int left, int top, int right, int bottom) {
    this.mHighLightPaddingLeft = left;
    this.mHighLightPaddingRight = right;
    this.mHighLightPaddingTop = top;
    this.mHighLightPaddingBottom = bottom;
  }

  public void setPosition(Position position) {
    this.mPosition = position;
    // Passing NONE turns the automatic TOP or BOTTOM choice in onLayout back on.
    this.mPositionSet = position != Position.NONE;
  }

  public void setTargetRect(Rect targetRect) {
    // Null is rejected at once. The Rect is kept by reference, so later changes to the caller's
    // object move the hole and the content.
    if (targetRect == null) {
      throw new IllegalStateException("缺少目标view");
    }
    mTargetRect = targetRect;
  }
}
