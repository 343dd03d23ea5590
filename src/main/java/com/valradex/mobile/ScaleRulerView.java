/*
 * Draws a horizontal ruler that the user drags or flings to pick a value under a fixed centre
 * line. The ruler works in whole tick indexes: boundary splits the value range into intervals,
 * steps gives each interval's value per tick, and calcSpaces records the index where each interval
 * starts, so indexToValue and valueToIndex can map between index and value. Touch moves and
 * Scroller flings add pixels to mMove, changeMoveAndValue turns each full tick width into an index
 * step, and countMoveEnd snaps to the nearest tick when movement ends. The listener receives
 * mapped values, throttled except at the ends and after a snap.
 */
package com.valradex.mobile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ScaleRulerView extends View {

    public static final String TAG = ScaleRulerView.class.getSimpleName();
    /**
     * Display density; tick spacing, line heights and text size below are in dp and are multiplied
     * by this.
     */
    private float mDensity;
    /**
     * 滚动
     */
    private Scroller mScroller;
    /**
     * Flings slower than this, in pixels per second, are ignored.
     */
    private int mMinVelocity;

    private VelocityTracker mVelocityTracker;

    // 控件宽度
    private int mWidth;

    // 记录上次滑动的坐标
    private int mLastX;

    // 中间刻度
    private int mValue = 0;
    /**
     * Largest tick index, not a value; initViewParam sets mMinValue to 0, and the index ranges
     * from there to this.
     */
    private int mMaxValue = 100;
    private int mMinValue = 0;
    /**
     * The requested value in value units, kept so it can be converted to an index again after
     * steps or boundary change.
     */
    private float mDefValue = 0;

    private float[] mSteps = null;
    private int[] mBoundary = null;
    /**
     * Tick index where each interval begins, filled by calcSpaces; the first entry is 0.
     */
    private int[] indexBoundary = null;

    /**
     * Pixels dragged past the current tick that have not yet become index steps; positive when the
     * ruler has moved left toward higher indexes.
     */
    private int mMove;
    /**
     * Distance between adjacent ticks, in dp.
     */
    private int mLineDivider = 12;
    private float textWidth;

    private Paint mLinePaint = new Paint();
    private Paint mSelectPaint = new Paint();
    private TextPaint textPaint = new TextPaint();

    /**
     * Time of the last notification, used for the 500 ms throttle.
     */
    long lastNotifyTime = 0;

    public ScaleRulerView(Context context) {
        this(context, null);
    }

    public ScaleRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mScroller = new Scroller(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setColor(Color.parseColor("#a9b1b8"));
        mSelectPaint.setStrokeWidth(2);
        mSelectPaint.setColor(Color.parseColor("#1379ff"));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12 * mDensity);
        textPaint.setColor(Color.parseColor("#a9b1b8"));
        // Label centring treats every character as being as wide as the glyph 0.
        textWidth = Layout.getDesiredWidth("0", textPaint);

        // Default scale of 0 to 100 in steps of 1, so the view can draw before any props arrive.
        initViewParam(0, new float[]{1f}, new int[]{0, 100});
    }

    /**
     * Rebuilds the scale and puts defValue under the centre line. mMaxValue becomes the total tick
     * count: for boundary {0, 10, 20} and steps {1, 0.5}, that is 10 / 1 + 10 / 0.5 = 30. Any drag
     * in progress is dropped by clearing mLastX and mMove.
     */
    public void initViewParam(float defValue, float[] steps, int[] boundary) {
        mMinValue = 0;
        int max = 0;
        for (int i = 1; i < boundary.length; i++) {
            max += Math.round((boundary[i] - boundary[i - 1]) / steps[i - 1]);
        }
        mMaxValue = max;
        mSteps = steps;
        mBoundary = boundary;
        mDefValue = defValue;
        calcSpaces();
        // calcSpaces must run first, because valueToIndex reads indexBoundary.
        mValue = valueToIndex(mDefValue);
        invalidate();
        mLastX = 0;
        mMove = 0;
    }

    /**
     * 设置刻度步长，应与区间个数相同
     */
    public void setSteps(float[] steps) {
        // Rebuilds only when there is exactly one step per interval; otherwise the steps are
        // stored until setBoundary supplies a matching boundary.
        if (mBoundary.length - 1 == steps.length) {
            initViewParam(mDefValue, steps, mBoundary);
        } else {
            mSteps = steps;
        }
    }

    /**
     * 设置刻度范围区间
     */
    public void setBoundary(int[] boundary) {
        // Mirrors setSteps: a boundary whose interval count differs from the step count is stored
        // and applied once matching steps arrive.
        if (boundary.length - 1 == mSteps.length) {
            initViewParam(mDefValue, mSteps, boundary);
        } else {
            mBoundary = boundary;
        }
    }

    /**
     * 设置默认值
     */
    public void setValue(float defValue) {
        // A boundary held for its steps keeps the value too, and setSteps applies both.
        if (mSteps.length >= mBoundary.length - 1) {
            initViewParam(defValue, mSteps, mBoundary);
        } else {
            mDefValue = defValue;
        }
    }

    /**
     * 根据步长和范围 计算每个等级的坐标数值
     */
    private void calcSpaces() {
        // 当前步长
        float curStep = mSteps[0];
        // 上一个边界值
        float startIndex = mBoundary[0];
        int lastIndex = mBoundary[mBoundary.length - 1];
        int j = 1;
        // 计算刻度结果
        List<Integer> tempIntegers = new ArrayList<>();
        // value counts passes of ten ticks, so value * 10 is the tick index at which a new
        // interval starts.
        int value = 0;
        tempIntegers.add(0);
        while (startIndex <= lastIndex) {
            // An interval switch happens only at the end of a full major division. With boundary
            // {0, 10, 20} and steps {1, 0.5}, the pass at 10 records index 10 and switches to 0.5,
            // which gives indexBoundary {0, 10}.
            if (startIndex >= mBoundary[j] && j < mSteps.length) {
                tempIntegers.add(value * 10);
                curStep = mSteps[j];
                j++;
            }
            value++;
            // Advances by ten steps, rounded to one decimal.
            startIndex = Math.round((startIndex + curStep * 10) * 10) / 10f;
        }
        indexBoundary = new int[tempIntegers.size()];
        for (int i = 0; i < tempIntegers.size(); i++) {
            indexBoundary[i] = tempIntegers.get(i);
        }
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the tick index under the centre line, not the mapped value that listeners receive.
     */
    public float getValue() {
        return mValue;
    }

    /**
     * 布局时记录控件宽度
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Drawing centres the ruler on half of this width.
        mWidth = getWidth();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre line is drawn after the ticks, so it stays on top.
        drawScaleLine(canvas);
        drawMiddleLine(canvas);
    }

    private void drawScaleLine(Canvas canvas) {
        canvas.save();
        int j = 0;// 控制两端不越界
        // Each pass draws one tick to the right and one to the left. j grows by two tick spacings
        // per pass and ends the loop past four view widths, so the number of passes does not
        // depend on the scale's size.
        for (int i = 0; j <= mWidth * 4; i++) {
            // 往右画
            float start = mWidth / 2 - mMove + mLineDivider * i * mDensity;
            // The tick for index mValue + i sits i spacings right of the centre, shifted left by
            // mMove.
            int curValue = mValue + i;
            // 超出右侧边界或最大值时不再绘制
            boolean isLastPage = start + getPaddingRight() >= mWidth || curValue > mMaxValue;
            if (!isLastPage) {
                int lineHeight = 18;//普通刻度线高度
                // Every tenth index gets a long labelled tick and every fifth a medium tick; the
                // heights are 30, 23 and 18 dp.
                if (curValue % 10 == 0) {
                    lineHeight = 30;//大刻度线高度
                    if (curValue <= mMaxValue) {
                        // Whole values are labelled without a decimal and others keep theirs, so 5 and 2.5.
                        float value = indexToValue(curValue, false);
                        String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                        float leftStart = countLeftStart(text, start, textWidth);
                        // The label baseline sits below the ticks, at the glyph width plus 40 dp.
                        canvas.drawText(text, leftStart, textWidth + 40 * mDensity, textPaint);
                    }
                } else if (curValue % 5 == 0) {
                    lineHeight = 23;//中刻度线高度
                }
                canvas.drawLine(start, 5 * mDensity, start, mDensity * lineHeight, mLinePaint);
            }
            // 往左画
            start = mWidth / 2 - mMove - mLineDivider * i * mDensity;
            curValue = mValue - i;
            // On the left, a tick is drawn only while it lies right of the left padding and its
            // index is not below mMinValue.
            boolean isLastPageLeft = start > getPaddingLeft() && curValue >= mMinValue;
            if (isLastPageLeft) {
                int lineHeight = 18;//普通刻度线高度
                if (curValue % 10 == 0) {
                    lineHeight = 30;//大刻度线高度
                    if (curValue >= 0) {
                        float value = indexToValue(curValue, false);
                        String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                        float leftStart = countLeftStart(text, start, textWidth);
                        canvas.drawText(text, leftStart, textWidth + 40 * mDensity, textPaint);
                    }
                } else if (curValue % 5 == 0) {
                    lineHeight = 23;//中刻度线高度
                }
                canvas.drawLine(start, 5 * mDensity, start, mDensity * lineHeight, mLinePaint);
            }
            j = (int) (j + mLineDivider * 2 * mDensity);
        }
        canvas.restore();
    }

    /**
     * Converts a tick index into a value. It finds the last interval whose start index is below
     * inx, sums the full intervals before it, then adds the partial one. With indexBoundary {0,
     * 10}, steps {1, 0.5} and boundary starting at 0, index 25 gives 0 + 1 * 10 + 0.5 * 15 = 17.5.
     * Index 0 matches no interval and returns boundary[0].
     */
    float indexToValue(int inx, boolean limit) {
        float result = mBoundary[0];
        int i = 0, j = indexBoundary.length - 1;
        while (j >= 0) {
            if (inx > indexBoundary[j]) {
                for (; i < j; i++) {
                    result += mSteps[i] * (indexBoundary[i + 1] - indexBoundary[i]);
                }
                break;
            }
            j--;
        }
        if (j >= 0) {
            result += mSteps[j] * (inx - indexBoundary[j]);
            // Rounded to one decimal to clear float drift from fractional steps.
            result = Math.round(result * 10) / 10f;
        }
        return result;
    }

    /**
     * Inverse of indexToValue, applied after clamping value into the boundary range. It adds whole
     * intervals until the running value reaches or passes the target. It then either counts ticks
     * past the last interval added or backs out the interval that overshot. On the scale above,
     * 17.5 adds interval 0 to reach 10, then round(7.5 / 0.5) = 15 more ticks, giving 25. The
     * value 5 overshoots at 10, backs out to 0, then adds round(5 / 1) = 5.
     */
    int valueToIndex(float value) {
        int result = 0;
        int sInx = mBoundary[0], eInx = mBoundary[mBoundary.length - 1];
        if (value < sInx) {
            value = sInx;
        } else if (value > eInx) {
            value = eInx;
        }
        float rvalue = sInx;
        int i = 0, rint = 0, j = 0;
        // 累加各区间直到超过目标值，i 停在下一个未累加的区间
        for (; i < indexBoundary.length - 1 && rvalue <= value; i++) {
            j = indexBoundary[i + 1] - indexBoundary[i];
            rvalue += mSteps[i] * j;
            rint += j;
        }
        if (rvalue < value) {
            result = Math.round((value - rvalue) / mSteps[i]);
            rint += result;
        } else if (rvalue > value) {
            rint -= j;
            result = Math.round((value - (rvalue - mSteps[i - 1] * j)) / mSteps[i - 1]);
            rint += result;
        }
        return rint;
    }

    /**
     * 根据文字中心坐标计算文字的起始x坐标
     *
     * @param text   文字
     * @param x      文字中心坐标
     * @param dWidth 单个字符宽度
     * @return 文字起始x坐标
     */
    private float countLeftStart(String text, float x, float dWidth) {
        return x - dWidth * (text.length()) / 2.0f;
    }

    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        // The selection line stays at the horizontal centre while the ruler moves beneath it.
        canvas.drawLine(mWidth / 2, 0, mWidth / 2, mDensity * 35, mSelectPaint);
        canvas.restore();
    }

    /**
     * 手势事件
     * 按下时禁止父控件拦截触摸事件，抬起或取消时恢复。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int action = event.getAction();
        // 获得VelocityTracker对象
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event goes into the tracker, so velocity is known when the touch ends.
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling in progress and starts counting movement from here.
                mScroller.forceFinished(true);
                mLastX = x;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes mMove grow, which moves toward higher indexes.
                mMove += (mLastX - x);
                changeMoveAndValue();
                Log.d(TAG, "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                // countMoveEnd must run before the fling starts. It snaps the value and resets
                // mLastX and mMove to 0, and computeScroll measures the fling from that 0.
                countMoveEnd();
                countVelocityTracker(event);
                return false;
            case MotionEvent.ACTION_CANCEL:
                countMoveEnd();
                countVelocityTracker(event);
                return false;
            default:
                break;
        }
        // UP and CANCEL return early, so after them mLastX stays at the 0 that countMoveEnd set.
        mLastX = x;
        return true;
    }

    /**
     * 计算当前速度
     */
    private void countVelocityTracker(MotionEvent event) {
        // Velocity in pixels per second.
        mVelocityTracker.computeCurrentVelocity(1000);//初始化velocity的值
        float xVelocity = mVelocityTracker.getXVelocity();//当前的速度
        if (Math.abs(xVelocity) > mMinVelocity) {
            // The fling starts at x 0 with an unbounded range; computeScroll turns its positions
            // into mMove.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    private void changeMoveAndValue() {
        // Whole tick widths in mMove become index steps and the remainder stays. With density 2
        // and spacing 12 (24 px per tick), mMove 50 moves two ticks and leaves 2. The cast
        // truncates toward zero in both directions.
        int tValue = (int) (mMove / (mDensity * mLineDivider));
        if (Math.abs(tValue) > 0) {
            mValue += tValue;
            mMove -= tValue * mLineDivider * mDensity;
            // Reaching index mMinValue or passing mMaxValue pins the value to that end, drops
            // leftover movement, stops any fling and sends the value at once.
            if (mValue <= mMinValue || mValue > mMaxValue) {
                mValue = mValue > mMinValue ? mMaxValue : mMinValue;
                // 已经滑倒头，将速度置为0，去掉滑动效果，直接显示
                mMove = 0;
                mScroller.forceFinished(true);
                notifyValueChange(true);
            } else {
                notifyValueChange(false);
            }
        }
        // Invalidating on every call also keeps a fling going, since the next draw calls
        // computeScroll again.
        postInvalidate();
    }

    /**
     * 当滑动结束的时候调用
     */
    private void countMoveEnd() {
        // Rounds the leftover to the nearest tick: at 24 px per tick, mMove 14 adds one tick and
        // mMove 11 adds none.
        int roundedIndex = Math.round(mMove / (mDensity * mLineDivider));
        mValue += roundedIndex;
        // The snapped index is clamped to the range 0 to mMaxValue.
        mValue = mValue > 0 ? mValue : 0;
        mValue = mValue > mMaxValue ? mMaxValue : mValue;
        mLastX = 0;
        mMove = 0;
        Log.d(TAG, "countMoveEnd value " + mValue);
        // 滑动结束我们需要将游标移动到指定位置
        notifyValueChange(true);
        postInvalidate();
    }

    private OnValueChangeListener mListener;

    //通知value值改变
    private void notifyValueChange(boolean forceNotify) {
        if (mListener != null) {
            long now = System.currentTimeMillis();
            // Sends at most once per 500 ms, unless forced, as at the ends and after a snap.
            if (now - lastNotifyTime > 500 || forceNotify) {
                lastNotifyTime = now;
                // Listeners receive the mapped value, not the index.
                mListener.onValueChange(indexToValue(mValue,true));
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Follows a running fling. Each step feeds the change in scroller x into mMove the same
        // way a drag does, and the final position snaps through countMoveEnd.
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() == mScroller.getFinalX()) { // over
                countMoveEnd();
            } else {
                int xPosition = mScroller.getCurrX();
                // A positive velocity, from a rightward swipe, raises x, which lowers mMove and so
                // the index.
                mMove += (mLastX - xPosition);
                changeMoveAndValue();
                mLastX = xPosition;
            }
        }
    }

}
