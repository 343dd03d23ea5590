/*
 * Draws the scanning viewfinder over a camera preview by passing the canvas, a square framing
 * rectangle and the view size to a ViewfinderRenderer. The rectangle is computed lazily in onDraw
 * and recomputed after size changes. Each draw then schedules a redraw of just that rectangle
 * after animationDelay milliseconds, which keeps the animation going as long as draws succeed.
 * Attaching, detaching and becoming visible reset the renderer's state, and detaching also
 * releases it. Result points found while decoding go straight through to the renderer.
 */
package com.evtanix.android.biz_sub_account.android.pcscanlogin.newqrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import c.g.a.q;

import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.scan.callback.FrameCallback;
import com.evtanix.yuqing.scan.render.ViewfinderRenderer;

/**
 * 覆盖在相机预览上方的取景框视图，绘制工作委托给独立渲染器完成。
 *
 * @see ViewfinderRenderer 独立渲染器实现
 */
public final class DecodeViewfinderView extends View implements FrameCallback {

    // 常量定义
    private static final String TAG = "DecodeViewfinderView";
    /**
     * Milliseconds between the redraws scheduled at the end of each onDraw; the constructor copies
     * it into animationDelay.
     */
    private static final long DEFAULT_ANIMATION_DELAY = 10L;
    /**
     * ARGB colours with alpha in the top byte, passed once to the renderer's constructor, so
     * changing them affects every instance.
     */
    private static final int MASK_COLOR = 0x60000000;    // 半透明黑色遮罩
    private static final int CORNER_COLOR = 0xff3399ff;  // 亮蓝色角标
    private static final int SCAN_COLOR = 0xff3399ff;    // 扫描线颜色
    private static final int GRID_COLOR = 0x30FFFFFF;    // 网格背景颜色

    /**
     * Fraction by which calculateViewFinderRect scales its base length to get the side of the
     * square frame.
     */
    public static final float VIEWFINDER_SIZE_PERCENT = 0.6f; // 取景框占屏幕比例

    // 核心组件
    private final ViewfinderRenderer renderer = new ViewfinderRenderer(MASK_COLOR, CORNER_COLOR, GRID_COLOR, SCAN_COLOR);
    /**
     * Set only after onDraw has computed a non-empty rect; onSizeChanged clears it so the next
     * draw recomputes for the new size.
     */
    private boolean hasCalculateViewFinderRectSuccess;
    /**
     * Starts empty, which makes the first onDraw compute it; its bounds also limit the area
     * redrawn by the animation loop.
     */
    private RectF framingRect;
    private long animationDelay;

    public static final Companion Companion = new Companion();

    public DecodeViewfinderView(Context context) {
        this(context, null, 0);
    }

    public DecodeViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecodeViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.framingRect = new RectF(); // 初始化默认矩形
        animationDelay = DEFAULT_ANIMATION_DELAY; // 设置默认动画延迟
    }

    /**
     * 检查帧是否无效（空或空矩形）
     * @param rect 需要检查的矩形对象
     * @return 矩形无效返回true
     */
    private boolean isFrameInvalid(RectF rect) {
        // Empty means zero or negative width or height, as RectF.isEmpty defines it.
        return rect == null || rect.isEmpty();
    }

    /**
     * 添加识别过程中发现的可能结果点
     * @param point 需要添加的结果点
     */
    public final void addPossibleResultPoint(q point) {
        renderer.addPossibleResultPoint(point);
    }

    public void calculateSuccess(RectF rectF) {
        // Forwards to the callback interface's shared default implementation, with this view as
        // the receiver.
        FrameCallback.DefaultImpls.calculateSuccess(this, rectF);
    }

    /**
     * Pure calculation with no state change; gap is truncated to an int before centring, so an odd
     * leftover gives a half-pixel offset.
     */
    public RectF calculateViewFinderRect(int width, int height) {
        // 根据屏幕尺寸计算取景框大小（以较小尺寸为基准）
        int gap = (int) (f.l0.g_2.e(width, height) * VIEWFINDER_SIZE_PERCENT);
        // The square of side gap is centred: for a 1080x1920 view where the base call returns
        // 1080, gap = (int)(1080 * 0.6) = 648, left = (1080 - 648) / 2 = 216, top = (1920 - 648) /
        // 2 = 636, giving (216, 636, 864, 1284).
        float left = (float) (width - gap) / 2.0f;
        float top = (float) (height - gap) / 2.0f;
        return new RectF(left, top, (float) gap + left, (float) gap + top);
    }

    /**
     * 触发视图重绘
     */
    public final void drawViewfinder() {
        // Only invalidates; the next onDraw then schedules the delayed animation redraw again.
        invalidate();
    }

    /**
     * 视图绑定到窗口时调用
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 强制重绘以确保首次显示
        renderer.resetState();
        // Restarts the draw loop, since each onDraw posts the next redraw itself.
        invalidate();
        RouterLogger.getInstance().debug(TAG, "View attached to window, forcing redraw");
    }

    /**
     * 视图从窗口分离时调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RouterLogger.getInstance().debug(TAG, "Detaching from window, cleaning up resources");
        renderer.resetState();
        renderer.release();
    }


    /**
     * 执行视图绘制（核心绘制逻辑）
     * @param canvas Canvas对象
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 如果还没有成功计算过矩形，或矩形无效，则重新计算
        if (!hasCalculateViewFinderRectSuccess || isFrameInvalid(this.framingRect)) {
            this.framingRect = calculateViewFinderRect(getWidth(), getHeight());
            // Still empty: returning here also skips postInvalidateDelayed, so the animation loop
            // stays stopped until something else invalidates the view.
            if (isFrameInvalid(this.framingRect)) {
                RouterLogger.getInstance().warn(TAG, "Cannot draw viewfinder: invalid framing rect even after calculation");
                return;
            }
            // Caches the rect so later frames skip the calculation until a size change clears this
            // flag.
            hasCalculateViewFinderRectSuccess = true;
            RouterLogger.getInstance().debug(TAG, "Recalculated framing rect: " + this.framingRect);
        }

        // 委托给独立渲染器绘制
        ViewfinderRenderer viewfinderRenderer = renderer;
        RectF rectF = this.framingRect;
        viewfinderRenderer.draw(canvas, rectF, getWidth(), getHeight());

        // 延迟重绘取景框区域以驱动动画
        long animationDelay = this.animationDelay;
        RectF framingRect = this.framingRect;
        // Schedules the next frame after animationDelay ms, with the frame's bounds truncated to
        // ints as the dirty area.
        postInvalidateDelayed(
                animationDelay,
                (int) framingRect.left,
                (int) framingRect.top,
                (int) framingRect.right,
                (int) framingRect.bottom
        );
    }

    /**
     * 视图尺寸变化时重置缓存
     * @param w 新宽度
     * @param h 新高度
     * @param oldw 旧宽度
     * @param oldh 旧高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        RouterLogger.getInstance().debug(TAG, "Size changed: " + oldw + "x" + oldh + " -> " + w + "x" + h);

        // 清除渲染器中的缓存
        renderer.clearCache();

        // 重置计算状态，强制重新计算取景框
        hasCalculateViewFinderRectSuccess = false;
        // Computed here as well, but with the flag cleared the next onDraw computes and logs it
        // again before use.
        this.framingRect = calculateViewFinderRect(w, h);
    }

    /**
     * 当视图可见性改变时调用
     * @param changedView 发生变化的视图
     * @param visibility 新的可见性状态
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // 当视图变为可见时，确保重绘
        if (visibility == VISIBLE) {
            // Only VISIBLE triggers a reset and redraw; other visibility values are ignored here.
            renderer.resetState();
            invalidate();
            RouterLogger.getInstance().debug(TAG, "View became visible, forcing redraw");
        }
    }

    /**
     * Empty holder with a private constructor; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
