/*
 * Draws a rounded speech bubble with a small triangular arrow that points at a target rectangle,
 * and hosts one child view (a TextView by default) inside it. Callers supply the parent size
 * through setParentViewH and the target bounds through setTargetViewRect before layout. onMeasure
 * sizes the bubble from the child plus padding, shadow and arrow height. onLayout picks top or
 * bottom if no position is set, moves the view beside the target with setX/setY, lays out the
 * child and builds the bubble path. onDraw fills that path and, if a border paint is set, draws it
 * again on top.
 */
package com.zenvivo.android.b2c.libandroid.PopGuide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvivo.android.b2c.libandroid.Other.Enum.Position;
import com.zenvivo.android.b2c.libandroid.Other.Utils.SystemUtils;

/**
 * description PopGuide中控件和布局类
 */

public class PopView extends FrameLayout {
    /**
     * Default sizes in dp; initData converts them to pixels, except DEFAULT_TEXT_SIZE, which
     * TextView.setTextSize(float) reads as sp.
     */
    private static final int DEFAULT_DISTANCE_WITH_PARENT_BORDER = 12;
    private static final int DEFAULT_CORNER = 3;
    private static final int DEFAULT_ARROW_HEIGHT = 5;
    private static final int DEFAULT_ARROW_WIDTH = 10;
    private static final int DEFAULT_PADDING_TOP_BOTTOM = 6;
    private static final int DEFAULT_ARROW_MARGIN = 36;
    private static final int DEFAULT_PADDING_RIGHT_LEFT = 12;
    private static final int DEFAULT_TEXT_SIZE = 16;
    /**
     * Used only when setWithShadow(true) is called.
     */
    private static final int DEFAULT_SHADOW_WIDTH = 4;

    private int mArrowMargin;
    private int mArrowHeight;
    private int mArrowWidth;

    /**
     * Arrow gravity values; any value other than LEFT or RIGHT takes the centred default branch in
     * both switches.
     */
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_DEFAULT = 2;
    public static final int GRAVITY_RIGHT = 3;

    private int mArrowGravity = GRAVITY_DEFAULT;

    private Context mContext;

    /**
     * Kept in step with mBubblePaint by setColor; changing only this field would not recolour the
     * bubble.
     */
    private int mBackgroundColor = Color.parseColor("#4691ee");
    private int mDistanceWithParentBorder;

    // 气泡框图
    private Path mBubblePath;

    // 气泡画笔
    private Paint mBubblePaint;

    // 气泡阴影宽度
    private int shadowWidth = 0;

    // 气泡父布局的宽度
    private int mParentWidth;

    // 气泡父布局的高度
    private int mParentHeight;

    // 气泡控件距离绑定View的距离
    private int mDistanceWithTargetView = 0;

    // 边框画笔
    private Paint mBorderPaint;

    private int corner;

    private int paddingTop;
    private int paddingBottom;

    private int paddingRight;
    private int paddingLeft;

    // 位置初始化为无
    private Position mPosition = Position.NONE;

    /**
     * Must be set before the first layout, because getArrowCenterX, getPopGuideLeftX and
     * isTopAvailable all read it.
     */
    private Rect mTargetViewRect;

    private int shadowColor = Color.parseColor("#aaaaaa");

    protected View mChildView;

    /**
     * initData runs first so the pixel sizes exist before the child and paint are created;
     * mBorderPaint starts null, so there is no outline until setBorderPaint is called.
     */
    public PopView(Context context) {
        super(context);
        mContext = context;

        initData();

        // ViewGroups skip onDraw by default; without this the bubble path would never be painted.
        setWillNotDraw(false);
        initDefaultChild();
        initBubblePaint();
        mBorderPaint = null;
    }

    /**
     * Traces the outline clockwise from the top-left corner, using each radius both as the
     * straight-edge inset and as the quadTo distance, so every corner is a curve with the bounding
     * corner as control point. The arrow triangle is inserted into the top edge for BOTTOM and
     * into the bottom edge for TOP. Example: bounds 0..200 wide, shadow 0, arrow height 10,
     * BOTTOM: the body top moves to y=10 and the arrow tip sits at y=0.
     */
    private Path drawBubble(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        Path path = new Path();

        // 四边各留出阴影宽度
        float left = getLeft() + shadowWidth;
        float top = getTop() + shadowWidth;
        float right = getRight() - shadowWidth;
        float bottom = getBottom() - shadowWidth;

        // Reserves a strip of mArrowHeight on the side facing the target, so the arrow fits inside
        // the measured height that onMeasure added for it.
        if (mPosition == Position.BOTTOM) {
            top += mArrowHeight;
        } else if (mPosition == Position.TOP) {
            bottom -= mArrowHeight;
        }

        // 箭头中心点
        float centerX = getArrowCenterX();

        // 画圆角矩形
        path.moveTo(left + leftTopRadius, top);
        // 顶部箭头
        if (mPosition == Position.BOTTOM) {
            // Triangle mArrowWidth wide, centred on centerX, with its tip mArrowHeight above the
            // body, pointing up toward a target below.
            path.lineTo(centerX - mArrowWidth / 2.0F, top);
            path.lineTo(centerX, top - mArrowHeight);
            path.lineTo(centerX + mArrowWidth / 2.0F, top);
        }
        path.lineTo(right - rightTopRadius, top);
        // 右上角
        path.quadTo(right, top, right, top + rightTopRadius);
        path.lineTo(right, bottom - rightBottomRadius);
        // 右下角
        path.quadTo(right, bottom, right - rightBottomRadius, bottom);

        if (mPosition == Position.TOP) {
            // Mirror of the top arrow: drawn right to left to keep the clockwise order, tip
            // pointing down toward a target above.
            path.lineTo(centerX + mArrowWidth / 2.0F, bottom);
            path.lineTo(centerX, bottom + mArrowHeight);
            path.lineTo(centerX - mArrowWidth / 2.0F, bottom);
        }
        path.lineTo(left + leftBottomRadius, bottom);
        // 左下角
        path.quadTo(left, bottom, left, bottom - leftBottomRadius);
        path.lineTo(left, top + leftTopRadius);
        // 左上角
        path.quadTo(left, top, left + leftTopRadius, top);
        path.close();

        return path;
    }

    /**
     * 获取气泡箭头的中心点x
     *
     * @return 气泡箭头的中心点x
     */
    private float getArrowCenterX() {
        float centerX;
        // Subtracting getX() converts the anchor from the coordinate space of mTargetViewRect into
        // bubble-local x, so the arrow stays on the target even after the bubble is clamped.
        // Example: target left 100, margin 36, bubble x 80, GRAVITY_LEFT gives 56.
        switch (mArrowGravity) {
            case GRAVITY_LEFT:
                centerX = mTargetViewRect.left + mArrowMargin - getX();
                break;
            case GRAVITY_RIGHT:
                centerX = mTargetViewRect.right - mArrowMargin - getX();
                break;
            default:
                centerX = mTargetViewRect.centerX() - getX();
                break;
        }

        return centerX;
    }

    /**
     * 获取气泡控件左上角的x
     *
     * @return 气泡控件左上角的x
     */
    private int getPopGuideLeftX() {
        // Centres the bubble on the same anchor the arrow uses, then moves it back inside the
        // parent. Example: parent 1080, width 400, target centerX 1000 gives x=800; 800+400
        // exceeds 1080, so x becomes 1080-400-36=644 with a 36 px border distance.
        int width = getWidth();
        int x;

        switch (mArrowGravity) {
            case GRAVITY_LEFT:
                x = mTargetViewRect.left + mArrowMargin - width / 2;
                break;

            case GRAVITY_RIGHT:
                x = mTargetViewRect.right - mArrowMargin - width / 2;
                break;

            default:
                // 设置左上角x
                x = mTargetViewRect.centerX() - width / 2;
                break;
        }

        // Only one clamp applies per call: overflow on the right is checked first, and the left
        // check runs only if the right edge fits.
        if (x + width > mParentWidth) {
            x = mParentWidth - width - mDistanceWithParentBorder;
        } else if (x < 0) {
            x = mDistanceWithParentBorder;
        }
        return x;
    }

    /**
     * 初始化画笔
     */
    private void initBubblePaint() {
        // 气泡画笔
        mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBubblePaint.setAntiAlias(true);
        mBubblePaint.setColor(mBackgroundColor);
        mBubblePaint.setStyle(Paint.Style.FILL);
        // 阴影
        setWithShadow(false);
        // A shadow layer on a path is drawn through the software pipeline, so the view uses a
        // software layer for the shadow to render.
        setLayerType(LAYER_TYPE_SOFTWARE, mBubblePaint);
    }

    /**
     * Pixel values depend on the context's density; the public setters overwrite these afterwards,
     * also in pixels.
     */
    private void initData() {
        corner = SystemUtils.dp2px(mContext, DEFAULT_CORNER);
        mArrowHeight = SystemUtils.dp2px(mContext, DEFAULT_ARROW_HEIGHT);
        mArrowWidth = SystemUtils.dp2px(mContext, DEFAULT_ARROW_WIDTH);
        paddingTop = SystemUtils.dp2px(mContext, DEFAULT_PADDING_TOP_BOTTOM);
        paddingBottom = SystemUtils.dp2px(mContext, DEFAULT_PADDING_TOP_BOTTOM);
        paddingRight = SystemUtils.dp2px(mContext, DEFAULT_PADDING_RIGHT_LEFT);
        paddingLeft = SystemUtils.dp2px(mContext, DEFAULT_PADDING_RIGHT_LEFT);
        mDistanceWithParentBorder = SystemUtils.dp2px(mContext, DEFAULT_DISTANCE_WITH_PARENT_BORDER);
        mArrowMargin = SystemUtils.dp2px(mContext, DEFAULT_ARROW_MARGIN);
    }

    /**
     * Fills the width that onMeasure gives it; its padding stays zero because the bubble's own
     * padding fields set the inset in onLayout.
     */
    private void initDefaultChild() {
        // 初始化子View
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(DEFAULT_TEXT_SIZE);

        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setPadding(0, 0, 0, 0);
        mChildView = textView;
    }

    /**
     * 气泡控件宽高Measure
     *
     * @param widthMeasureSpec  布局宽度
     * @param heightMeasureSpec 布局高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super first measures the FrameLayout and its child; the code below then replaces both
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Orientation is taken from the stored parent size, not from the device configuration;
        // with both still 0 it counts as portrait.
        int orientation = mParentWidth > mParentHeight ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        int navigationHeightLandScape = 0;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            navigationHeightLandScape = SystemUtils.getNavigationBarHeight(getContext());
        }

        int measuredWidth = getMeasuredWidth();
        // When the bubble would nearly fill the parent, its width shrinks by the navigation bar
        // (landscape only), the padding and both border gaps. Example: parent 1080, border 36,
        // padding 36 per side, measured width 1080: 1080-36-36-72=936 for the child, so the final
        // bubble is 1008 wide.
        if (measuredWidth >= (mParentWidth - navigationHeightLandScape - mDistanceWithParentBorder * 2)) {
            measuredWidth = measuredWidth - navigationHeightLandScape - paddingLeft - paddingRight - mDistanceWithParentBorder * 2;
        }

        // Measure 气泡控件的子View(默认是textView, 可被替换成其他布局)的宽度
        int widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the child take its full content height at the forced width.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mChildView.measure(widthSpec, heightSpec);

        // 根据测量个子view的大小来初始化气泡控件大小
        int childMeasuredHeight = mChildView.getMeasuredHeight();
        int childMeasuredWidth = mChildView.getMeasuredWidth();

        // Arrow height is added once, to the height only, since the arrow sits above or below the
        // body.
        int width = childMeasuredWidth + paddingLeft + paddingRight + shadowWidth * 2;
        int height = childMeasuredHeight + paddingTop + paddingBottom + shadowWidth * 2 + mArrowHeight;

        setMeasuredDimension(width, height);
    }

    /**
     * 气泡控件位置Layout，气泡箭头的位置Layout
     * 把气泡控件放到targetView的正上方或正下方同时Layout气泡箭头
     *
     * @param changed 是否改变
     * @param left    左上角x
     * @param top     左上角y
     * @param right   右下角x
     * @param bottom  右下角y
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super positions the child by FrameLayout rules; mChildView.layout below overrides that
        // with the padded, arrow-aware box.
        super.onLayout(changed, left, top, right, bottom);

        // Chosen only while NONE; once set, the position is kept on later layouts until
        // setPosition changes it.
        if (mPosition == Position.NONE) {
            setBestPosition(mTargetViewRect);
        }

        // 气泡控件子View的四个位置
        int childLeft, childTop, childRight, childBottom;
        childLeft = left + paddingLeft + shadowWidth;
        childTop = top + paddingTop + shadowWidth;
        childRight = right - paddingRight - shadowWidth;
        childBottom = bottom - paddingBottom - shadowWidth;
        //气泡将要置于控件的上方
        if (mPosition == Position.TOP) {
            childBottom -= mArrowHeight;
            // Puts the bubble's bottom mDistanceWithTargetView above the target top, using the
            // height set during measure.
            setY(mTargetViewRect.top - mDistanceWithTargetView - getHeight());
        }
        //气泡将要置于控件的下方
        else if (mPosition == Position.BOTTOM) {
            childTop += mArrowHeight;
            setY(mTargetViewRect.bottom + mDistanceWithTargetView);
        }
        // setX must run before drawBubble, because getArrowCenterX reads getX() to place the
        // arrow.
        setX(getPopGuideLeftX());
        // 气泡子控件4个角位置设定完毕，进行子控件的Layout
        mChildView.layout(childLeft, childTop, childRight, childBottom);

        // 气泡箭头和气泡控件已经放置到正确位置, 构建气泡形状
        mBubblePath = drawBubble(corner, corner, corner, corner);
    }

    /**
     * 画出气泡
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is null until the first layout, so nothing is painted before then.
        if (mBubblePath != null) {
            canvas.drawPath(mBubblePath, mBubblePaint);
            if (mBorderPaint != null) {
                canvas.drawPath(mBubblePath, mBorderPaint);
            }
        }
    }

    /**
     * These return the bubble's own padding fields, not the View padding set through setPadding.
     */
    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getArrowMargin() {
        return mArrowMargin;
    }

    public int getArrowHeight() {
        return mArrowHeight;
    }

    public int getArrowWidth() {
        return mArrowWidth;
    }

    public int getCorner() {
        return corner;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public Paint getBubblePaint() {
        return mBubblePaint;
    }

    public Path getBubblePath() {
        return mBubblePath;
    }

    public int getArrowGravity() {
        return mArrowGravity;
    }

    public Paint getBorderPaint() {
        return mBorderPaint;
    }

    public int getDistanceWithParentBorder() {
        return mDistanceWithParentBorder;
    }

    public int getParentWidth() {
        return mParentWidth;
    }

    public int getParentHeight() {
        return mParentHeight;
    }

    public Rect getTargetViewRect() {
        return mTargetViewRect;
    }

    public View getChildView() {
        return mChildView;
    }

    public int getDistanceWithTargetView() {
        return mDistanceWithTargetView;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    public Position getPosition() {
        return mPosition;
    }

    /**
     * Reads getHeight(), so the answer is meaningful only after measuring. Example: target top
     * 300, distance 0, height 200 leaves 100, so the top is used; exactly 0 counts as unavailable.
     */
    public boolean isTopAvailable(Rect targetViewRect) {
        int distanceHasUse = targetViewRect.top - mDistanceWithTargetView - getHeight();
        return distanceHasUse > 0;
    }

    /**
     * 箭头高度
     */
    public void setArrowHeight(int arrowHeight) {
        // Like the other plain setters here, this only stores the value and requests no new layout
        // or redraw; it takes effect on the next layout pass.
        this.mArrowHeight = arrowHeight;
    }

    /**
     * 箭头宽度
     */
    public void setArrowWidth(int arrowWidth) {
        this.mArrowWidth = arrowWidth;
    }

    /**
     * 箭头的显示方向
     */
    public void setArrowGravity(int arrowGravity) {
        // Expects GRAVITY_LEFT, GRAVITY_DEFAULT or GRAVITY_RIGHT; the margin applies only to LEFT
        // and RIGHT.
        this.mArrowGravity = arrowGravity;
    }

    /**
     * 箭头的居左边距或居右边距
     */
    public void setArrowMargin(int arrowMargin) {
        this.mArrowMargin = arrowMargin;
    }

    /**
     * 内部内容的距离顶部内边距
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * 内部内容的距离底部内边距
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * 内部内容的距离右边内边距
     */
    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * 内部内容的距离左边内边距
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    /**
     * Size is in raw pixels; the two-argument form takes an explicit TypedValue unit.
     */
    public void setTextSize(int size) {
        if (mChildView instanceof TextView) {
            ((TextView) mChildView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTextSize(int unit, float size) {
        if (mChildView instanceof TextView) {
            ((TextView) mChildView).setTextSize(unit, size);
        }
    }

    /**
     * 气泡控件离父布局边界的距离
     *
     * @param distanceWithParentBorder 气泡控件离父布局边界的距离
     */
    public void setDistanceWithParentBorder(int distanceWithParentBorder) {
        this.mDistanceWithParentBorder = distanceWithParentBorder;
    }

    /**
     * 气泡控件父布局的宽度和高度
     * @param parentWidth 气泡父布局的宽
     * @param parentHeight 气泡父布局的高
     */
    public void setParentViewH(int parentWidth, int parentHeight) {
        // Used for orientation and horizontal clamping; both stay 0 until this is called.
        this.mParentHeight = parentHeight;
        this.mParentWidth = parentWidth;
    }

    /**
     * 气泡控件绑定的View(targetView)的位置信息
     * @param rect targetView的位置信息
     */
    public void setTargetViewRect(Rect rect) {
        // Stores the given Rect object itself, so later changes to it affect the next layout.
        this.mTargetViewRect = rect;
    }

    /**
     * 设置边框画笔
     */
    public void setBorderPaint(Paint borderPaint) {
        // Drawn over the fill on the same path; null turns the outline off.
        this.mBorderPaint = borderPaint;
    }

    /**
     * 设置气泡背景颜色
     */
    public void setColor(int color) {
        this.mBackgroundColor = color;
        mBubblePaint.setColor(color);
    }

    /**
     * Turning the shadow off clears the paint's shadow layer but leaves shadowWidth as it was, so
     * any inset already taken stays.
     */
    public void setWithShadow(boolean withShadow) {
        if (withShadow) {
            shadowWidth = SystemUtils.dp2px(mContext, DEFAULT_SHADOW_WIDTH);
            // Blur radius equals the inset width with zero offset, so the shadow spreads evenly on
            // all sides; shadowColor is read now, so a later setShadowColor takes effect only on
            // the next call here.
            mBubblePaint.setShadowLayer(shadowWidth, 0, 0, shadowColor);
        } else {
            mBubblePaint.setShadowLayer(0, 0, 0, 0);
        }
    }

    /**
     * 气泡的圆角大小
     */
    public void setCorner(int corner) {
        this.corner = corner;
    }

    /**
     * 气泡控件距离绑定View的距离
     * @param distance 距离绑定view的y轴距离
     */
    public void setDistanceWithTargetView(int distance) {
        this.mDistanceWithTargetView = distance;
    }

    /**
     * 上方空间足够时置于targetView上方，否则置于下方
     */
    public void setBestPosition(Rect rect) {
        // Prefers the top whenever it fits; the bottom is the fallback and its room is not
        // checked.
        if (isTopAvailable(rect)) {
            setPosition(Position.TOP);
        } else {
            setPosition(Position.BOTTOM);
        }
    }

    /**
     * 气泡箭头的消息方位
     * @param position 箭头的消息方位
     */
    public void setPosition(Position position) {
        this.mPosition = position;
    }

    /**
     * 设置Pop气泡阴影颜色
     * @param shadowColor 阴影颜色
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     *自定义子View
     * @param child
     */
    public void setCustomView(View child) {
        // The text helpers below act only while the child is a TextView; with another view they do
        // nothing and getText returns null. onMeasure still forces the width, whatever these
        // layout params say.
        removeView(mChildView);
        mChildView = child;
        addView(mChildView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /***
     * 自定义子View
     * @param child
     */
    public void setCustomViewSelf(View child) {
        removeView(mChildView);
        mChildView = child;
        // Adds the child with its own layout params, or with the FrameLayout defaults if it has
        // none.
        addView(mChildView);
    }


    public void setText(String text) {
        if (mChildView instanceof TextView) {
            ((TextView) mChildView).setText(text);
        }
    }

    public void setText(int textId) {
        if (mChildView instanceof TextView) {
            // Resolves the string resource through the stored context before setting it.
            String text = mContext.getResources().getString(textId);
            ((TextView) mChildView).setText(text);
        }
    }

    public void setTextColor(int color) {
        if (mChildView instanceof TextView) {
            ((TextView) mChildView).setTextColor(color);
        }
    }

    public void setTextGravity(int gravity) {
        if (mChildView instanceof TextView) {
            ((TextView) mChildView).setGravity(gravity);
        }
    }

    public String getText() {
        if (mChildView instanceof TextView) {
            // Converts the CharSequence to a String; the method returns null when the child is not
            // a TextView.
            return ((TextView) mChildView).getText().toString();
        }
        return null;
    }
}
