/*
 * Builds a pop-up guide anchored to a target view or rectangle inside a parent view. The chained
 * setters mostly pass values straight through to one PopView. show() posts mShowRunnable on the
 * parent after the inherited delay. showPopGuide then checks the target, sizes the PopView and
 * adds it to the parent, either directly or inside a full-size tinted FrameLayout. The added view
 * is kept in mRealGuideView so close() can remove it. Auto-close runs through a GuideHandler that
 * close() cancels first.
 */
package com.zenvivo.android.b2c.libandroid.PopGuide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvivo.android.b2c.libandroid.Other.Base.BaseGuide;
import com.zenvivo.android.b2c.libandroid.Other.Enum.Position;
import com.zenvivo.android.b2c.libandroid.Other.Listener.HXClickListener;
import com.zenvivo.android.b2c.libandroid.Other.Utils.GuideHandler;
import com.zenvivo.android.b2c.libandroid.Other.Utils.ViewUtils;

public class PopGuide extends BaseGuide<PopGuide> {
    public static final int DEFAULT_FILL_COLOR = 0xff000000;
    /**
     * Used as the overlay's Drawable alpha, where the range is 0 to 255. The default 0 makes the
     * overlay fully transparent, but it still receives touches.
     */
    public static final int DEFAULT_OPACITY = 0;
    public static final int DEFAULT_INVALID_VIEW_ID = -1;
    /**
     * Delay in milliseconds before auto-close, used only when autoClose(true) is set.
     */
    public static final int DEFAULT_DELAY_DISMISS_TIME = 3000;

    private PopView mPopView;
    private boolean isClickToDismiss = true;
    private boolean isFillParentView = false;
    private int mFillOpacity = DEFAULT_OPACITY;
    private int mFillColor = DEFAULT_FILL_COLOR;
    private Rect mTargetRect;
    private OnViewClickListener onViewClickListener;
    /**
     * The view actually added to mParentView: the overlay FrameLayout or the PopView itself. It is
     * null when nothing is shown, and close() uses it to decide whether there is anything to
     * remove.
     */
    private View mRealGuideView;
    private boolean isAutoClose = false;
    /**
     * Non-null only from the scheduling of an auto-close until close() clears it.
     */
    private GuideHandler mGuideHandler;
    private int mAutoCloseDelayTime = DEFAULT_DELAY_DISMISS_TIME;

    public PopGuide(Context context) {
        super(context);
        mPopView = new PopView(context);
    }

    /**
     * Called after the guide view is added, so the scheduled close finds mRealGuideView set and
     * removes it.
     */
    private void resolveAutoClose() {
        if (!isAutoClose) {
            return;
        }
        mGuideHandler = new GuideHandler();
        mGuideHandler.postDelay(new Runnable() {
            @Override
            public void run() {
                // Auto-close passes true, while user taps on the pop or the overlay pass false.
                close(true);
            }
        }, mAutoCloseDelayTime);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showPopGuide() {
        if (mTargetView != null) {
            // With a target view, showing is abandoned if the view is detached or no part of it is
            // visible. This also skips saveSp and notifyGuideShow. A rectangle-only target gets no
            // such check.
            if (!mTargetView.isAttachedToWindow() || !mTargetView.getLocalVisibleRect(new Rect())) {
                return;
            }
        }

        // The parent size is read at show time, so the parent must already be laid out or the
        // PopView receives 0 by 0.
        mPopView.setParentViewH(mParentView.getWidth(), mParentView.getHeight());
        // Throws IllegalStateException when neither a target view nor a target rectangle was
        // given.
        mPopView.setTargetViewRect(getTargetRect());
        if (isFillParentView) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setBackgroundColor(mFillColor);
            // Applies the 0 to 255 opacity to the background created from mFillColor.
            frameLayout.getBackground().setAlpha(mFillOpacity);
            // A PopView still attached from an earlier show must be detached first, because
            // addView rejects a child that already has a parent.
            if (mPopView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPopView.getParent()).removeView(mPopView);
            }
            frameLayout.addView(mPopView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial ACTION_DOWN dismisses the guide, so a single gesture closes
                    // it at most once.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (isOutSideTouchDismiss) {
                            close(false);
                        }
                    }
                    // Returning true consumes the touch so views under the overlay don't receive
                    // it. Returning false lets touches fall through.
                    return isOutSideCouldNotTouch;
                }
            });
            mParentView.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRealGuideView = frameLayout;
        } else {
            // Without the overlay, touches outside the pop are not intercepted, and the
            // outside-touch dismiss flags have no effect.
            mParentView.addView(mPopView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mRealGuideView = mPopView;
        }

        resolveAutoClose();

        // Debounced by HXClickListener. The listener receives View.NO_ID because the pop as a
        // whole was clicked, not a child view.
        mPopView.setOnClickListener(new HXClickListener() {
            @Override
            protected void onSingleClick() {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(View.NO_ID);
                }
                if (isClickToDismiss) {
                    close(false);
                }
            }
        });
        // These run only once the view is actually added, after the early return above.
        saveSp();
        notifyGuideShow();
    }

    /**
     * Held as a field so removeCallBacks can cancel the exact instance that show() posted.
     */
    private Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            showPopGuide();
        }
    };

    /**
     * 设置箭头距离pop边缘的距离
     *
     * @param margin margin
     * @return PopGuide
     */
    public PopGuide arrowMargin(int margin) {
        // Negative margins are ignored and 0 is accepted.
        if (margin >= 0) {
            mPopView.setArrowMargin(margin);
        }
        return this;
    }

    /**
     * 箭头高度
     *
     * @param arrowHeight arrowHeight
     * @return PopGuide
     */
    public PopGuide arrowHeight(int arrowHeight) {
        // Zero and negative heights are ignored, so the earlier value stays.
        if (arrowHeight > 0) {
            mPopView.setArrowHeight(arrowHeight);
        }
        return this;
    }

    /**
     * 设置自定义view，该view是自适应大小
     *
     * @param view view
     * @return PopGuide
     */
    public PopGuide customView(View view) {
        if (view == null) {
            // A null view fails fast here instead of surfacing later at show time.
            throw new IllegalStateException("自定义view不能为空");
        }
        mPopView.setCustomView(view);
        return this;
    }

    /**
     * 拥有自己固定的宽高
     *
     * @param view view
     * @return PopGuide
     */
    public PopGuide customViewWithSelfWidth(View view) {
        if (view == null) {
            throw new IllegalStateException("自定义view不能为空");
        }
        mPopView.setCustomViewSelf(view);
        return this;
    }

    /**
     * 是否填充父容器
     *
     * @param isFillParentView isFillParentView
     * @return PopGuide
     */
    public PopGuide fillParentView(boolean isFillParentView) {
        this.isFillParentView = isFillParentView;
        return this;
    }

    /**
     * 蒙层透明度
     *
     * @param fillOpacity fillOpacity
     * @return PopGuide
     */
    public PopGuide backgroundOpacity(int fillOpacity) {
        // Not clamped; the value is stored and applied as the overlay alpha in showPopGuide.
        this.mFillOpacity = fillOpacity;
        return this;
    }

    /**
     * 设置text
     *
     * @param text text
     * @return PopGuide
     */
    public PopGuide text(String text) {
        if (text == null) {
            throw new IllegalStateException("text不能为空");
        }
        mPopView.setText(text);
        return this;
    }

    /**
     * 设置text，并设置一个点击的监听
     *
     * @param text             text
     * @param viewClickListener viewClickListener
     * @return PopGuide
     */
    public PopGuide text(String text, OnViewClickListener viewClickListener) {
        if (text == null) {
            throw new IllegalStateException("text不能为空");
        }
        mPopView.setText(text);
        // Replaces any listener set earlier; it fires when the pop is clicked.
        this.onViewClickListener = viewClickListener;
        return this;
    }

    /**
     * 设置text的大小
     *
     * @param textSize textSize
     * @return PopGuide
     */
    public PopGuide textSize(int textSize) {
        mPopView.setTextSize(textSize);
        return this;
    }

    /**
     * 设置text color
     *
     * @param textColor textColor
     * @return PopGuide
     */
    public PopGuide textColor(int textColor) {
        mPopView.setTextColor(textColor);
        return this;
    }

    /**
     * 设置显示方向
     *
     * @param position position
     * @return PopGuide
     */
    public PopGuide position(Position position) {
        if (position == null) {
            // A null position leaves the earlier setting unchanged.
            return this;
        }
        mPopView.setPosition(position);
        return this;
    }

    /**
     * 箭头宽度
     *
     * @param arrowWidth arrowWidth
     * @return PopGuide
     */
    public PopGuide arrowWidth(int arrowWidth) {
        // Zero and negative widths are ignored.
        if (arrowWidth > 0) {
            mPopView.setArrowWidth(arrowWidth);
        }
        return this;
    }

    /**
     * 圆角角度
     *
     * @param corner corner
     * @return PopGuide
     */
    public PopGuide corner(int corner) {
        mPopView.setCorner(corner);
        return this;
    }

    /**
     * 弹窗显示区域的背景色
     *
     * @param color color
     * @return PopGuide
     */
    public PopGuide backgroundColor(int color) {
        mPopView.setColor(color);
        return this;
    }

    /**
     * 是否添加阴影
     *
     * @param isWithShadow isWithShadow
     * @return PopGuide
     */
    public PopGuide withShadow(boolean isWithShadow) {
        mPopView.setWithShadow(isWithShadow);
        return this;
    }

    /**
     * 设置text对齐方式
     *
     * @param gravity gravity
     * @return PopGuide
     */
    public PopGuide setTextGravity(int gravity) {
        mPopView.setTextGravity(gravity);
        return this;
    }

    /**
     * padding
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     * @return PopGuide
     */
    public PopGuide padding(int left, int top, int right, int bottom) {
        mPopView.setPaddingTop(top);
        mPopView.setPaddingBottom(bottom);
        mPopView.setPaddingLeft(left);
        mPopView.setPaddingRight(right);
        return this;
    }

    /**
     * 距离指定view的距离
     *
     * @param distanceWithTargetView distanceWithTargetView
     * @return PopGuide
     */
    public PopGuide distanceWithTargetView(int distanceWithTargetView) {
        mPopView.setDistanceWithTargetView(distanceWithTargetView);
        return this;
    }

    /**
     * 距离边界距离
     *
     * @param distanceWithParentBorder distanceWithParentBorder
     * @return PopGuide
     */
    public PopGuide distanceWithParentBorder(int distanceWithParentBorder) {
        // Values of 0 or less are ignored, so the earlier distance stays.
        if (distanceWithParentBorder > 0) {
            mPopView.setDistanceWithParentBorder(distanceWithParentBorder);
        }
        return this;
    }

    /**
     * 是否点击弹窗消失
     *
     * @param clickToDismiss clickToDismiss
     * @return PopGuide
     */
    public PopGuide clickToDismiss(boolean clickToDismiss) {
        isClickToDismiss = clickToDismiss;
        return this;
    }

    /**
     * 矩形区域，该区域闭合
     *
     * @param rect rect
     * @return PopGuide
     */
    public PopGuide targetRect(Rect rect) {
        if (rect == null) {
            throw new IllegalStateException("targetRect不能为空");
        }
        this.mTargetRect = rect;
        return this;
    }

    /**
     * 一个点
     *
     * @param x x
     * @param y y
     * @return PopGuide
     */
    public PopGuide targetPoint(int x, int y) {
        // Negative coordinates are clamped to 0, then a 2 by 2 rectangle is built around the
        // point. Example: (-5, 10) becomes (0, 10), giving left -1, right 1, top 9 and bottom 11.
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        this.mTargetRect = new Rect();
        mTargetRect.left = x - 1;
        mTargetRect.right = x + 1;
        mTargetRect.top = y - 1;
        mTargetRect.bottom = y + 1;
        return this;
    }

    /**
     * 一个点
     *
     * @param point point
     * @return PopGuide
     */
    public PopGuide targetPoint(Point point) {
        if (point == null) {
            throw new IllegalStateException("位置点不能为空");
        }
        // Same clamping as the int overload; only null is rejected.
        return targetPoint(point.x, point.y);
    }

    /**
     * 自定义view
     *
     * @param customViewId 使用layoutId创建的View
     * @return PopGuide
     */
    public PopGuide customView(int customViewId) {
        checkLayoutId(customViewId);
        // Inflated with a null root, so layout_ attributes on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(customViewId, null);
        mPopView.setCustomView(view);
        return this;
    }

    /**
     * 自定义view，并设置view的点击事件
     *
     * @param customViewId 使用layoutId创建的View
     * @param listener listener
     * @param childViewIds childViewId
     * @return PopGuide
     */
    public PopGuide customView(int customViewId, OnViewClickListener listener, final int... childViewIds) {
        // The inherited helper inflates the layout and attaches the listener to the given child
        // ids.
        View customView = getCustomViewWithManyOptions(customViewId, listener, childViewIds);
        mPopView.setCustomView(customView);
        return this;
    }

    /**
     * 自定义view
     *
     * @param customViewId   customViewId
     * @param dismissOptionId dismissOptionId
     * @return PopGuide
     */
    public PopGuide customView(int customViewId, final int dismissOptionId) {
        View customView = getCustomViewWithDismissOption(customViewId, dismissOptionId);
        mPopView.setCustomView(customView);
        return this;
    }

    /**
     * 设置文本
     *
     * @param strId strId
     * @return PopGuide
     */
    public PopGuide text(int strId) {
        mPopView.setText(strId);
        return this;
    }

    /**
     * 设置文本，并设置点击事件
     *
     * @param strId    strId
     * @param listener listener
     * @return PopGuide
     */
    public PopGuide text(int strId, OnViewClickListener listener) {
        mPopView.setText(strId);
        this.onViewClickListener = listener;
        return this;
    }

    /**
     * 是否需要自动消失
     *
     * @param autoClose autoClose
     * @return PopGuide
     */
    public PopGuide autoClose(boolean autoClose) {
        this.isAutoClose = autoClose;
        return this;
    }

    /**
     * 自动消失的delay time
     *
     * @param time time
     * @return PopGuide
     */
    public PopGuide autoCloseDelayTime(int time) {
        // Negative delays are clamped to 0, which closes the guide as soon as it is shown.
        if (time < 0) {
            time = 0;
        }
        mAutoCloseDelayTime = time;
        return this;
    }

    /**
     * 箭头gravity，只接受1和3，其他值按2处理
     *
     * @param arrowGravity arrowGravity
     * @return PopGuide
     */
    public PopGuide arrowGravity(int arrowGravity) {
        // Any value other than GRAVITY_LEFT (1) or GRAVITY_RIGHT (3) becomes GRAVITY_DEFAULT (2).
        // For example, 0 and 5 both map to 2.
        if (arrowGravity != PopView.GRAVITY_LEFT && arrowGravity != PopView.GRAVITY_RIGHT) {
            arrowGravity = PopView.GRAVITY_DEFAULT;
        }
        mPopView.setArrowGravity(arrowGravity);
        return this;
    }

    /**
     * Gives direct access to the PopView for settings this builder does not expose.
     */
    public PopView getPopView() {
        return mPopView;
    }

    /**
     * 获取目标view在parent中的矩形区域
     *
     * @return Rect
     */
    public Rect getTargetRect() {
        Rect rect;
        // A target view takes precedence over any rectangle. Its rectangle is recomputed relative
        // to mParentView on every call, so it follows layout changes.
        if (mTargetView != null) {
            rect = ViewUtils.getLocationInView(mParentView, mTargetView);
        } else {
            rect = mTargetRect;
            if (rect == null) {
                throw new IllegalStateException("缺少引导的目标view");
            }
        }
        return rect;
    }

    public void removeCallBacks() {
        // Cancels only a show still waiting in the queue; a guide already shown stays until
        // close().
        if (mParentView != null) {
            mParentView.removeCallbacks(mShowRunnable);
        }
    }

    @Override
    public void show() {
        // Validates the parent before posting; mDelayTimeToShow is the inherited delay before the
        // first show.
        checkParentView();
        mParentView.postDelayed(mShowRunnable, mDelayTimeToShow);
    }

    @Override
    public void close(boolean closeDirectly) {
        // The pending auto-close is cancelled even if the guide never appeared, so a queued
        // close(true) cannot fire later.
        if (mGuideHandler != null) {
            mGuideHandler.clear();
            mGuideHandler = null;
        }
        // A second close() returns here because mRealGuideView is already null, so dismissal is
        // reported once per show.
        if (mRealGuideView == null || mParentView == null) {
            return;
        }
        mParentView.removeView(mRealGuideView);
        mRealGuideView = null;
        notifyGuideDismiss(closeDirectly);
    }

    public int getAutoCloseDelayTime() {
        return mAutoCloseDelayTime;
    }

    public PopGuide shadowColor(int shadowColor) {
        mPopView.setShadowColor(shadowColor);
        return this;
    }

    public PopGuide border(int color, float width) {
        // Builds an anti-aliased stroke-only paint, so the border outlines the pop without filling
        // it.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        mPopView.setBorderPaint(paint);
        return this;
    }

    public PopGuide textSize(int unit, float size) {
        // Passes the unit and the size through unchanged, unlike the single-argument overload.
        mPopView.setTextSize(unit, size);
        return this;
    }
}
