/*
 * Shows a one-shot guide that dims a parent view, cuts a highlight around a target and places a
 * PopView bubble next to it. Callers configure it through chained setters that forward to the
 * PopView or the GuideBgLayout, then call show. show posts mShowRunnable on mParentView after
 * mDelayTimeToShow. When it runs, showPopGuide measures the target and gives the same Rect to both
 * views. It nests the bubble inside the dim layout, adds that layout over the whole parent, and
 * wires touch, click and auto-close handling. close undoes this; a non-null mRealGuideView marks a
 * guide that is currently on screen.
 */
package com.zenvivo.android.b2c.libandroid.ViewPopGuide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivo.android.b2c.libandroid.Other.Base.BaseGuide;
import com.zenvivo.android.b2c.libandroid.Other.Enum.Position;
import com.zenvivo.android.b2c.libandroid.Other.Listener.HXClickListener;
import com.zenvivo.android.b2c.libandroid.Other.Utils.GuideHandler;
import com.zenvivo.android.b2c.libandroid.Other.Utils.ViewUtils;
import com.zenvivo.android.b2c.libandroid.PopGuide.PopView;
import com.zenvivo.android.b2c.libandroid.ViewGuide.ViewGuide;

public class ViewPopGuide extends BaseGuide<ViewPopGuide> {

    public static final int DEFAULT_OPACITY = 0;
    public static final int DEFAULT_FILL_COLOR = 0xFF000000;
    public static final int DEFAULT_INVALID_VIEW_ID = -1;
    public static final int DEFAULT_DELAY_DISMISS_TIME = 3000;
    private GuideBgLayout mGuideLayout;
    private View mRealGuideView;
    private PopView mPopView;
    /**
     * Called with -1 when the bubble is tapped; set by the text overloads that take a listener.
     */
    private OnViewClickListener onViewClickListener;
    private Rect mTargetRect;
    /**
     * When true, a tap on the bubble closes the guide with close(false).
     */
    private boolean isClickToDismiss = true;
    private boolean isAutoClose = false;
    private int mAutoCloseDelayTime = DEFAULT_DELAY_DISMISS_TIME;
    /**
     * Created per showing, only when auto-close is enabled; close clears it and drops the
     * reference.
     */
    private GuideHandler mGuideHandler;

    public ViewPopGuide(Context context) {
        super(context);
        mPopView = new PopView(context);
        mGuideLayout = new GuideBgLayout(mContext);
    }

    @Override
    public void show() {
        checkParentView();
        // The guide is built inside the runnable rather than here, so a pending show can still be
        // cancelled with removeCallBacks.
        mParentView.postDelayed(mShowRunnable, mDelayTimeToShow);
    }

    private Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            // showPopGuide notifies listeners only when the guide was actually added.
            showPopGuide();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void showPopGuide() {

        if (mTargetView != null) {
            // A target view that is detached, or has no visible part on screen, makes the show
            // return without adding anything, saving state or notifying listeners.
            if (!mTargetView.isAttachedToWindow() || !mTargetView.getLocalVisibleRect(new Rect())) {
                return;
            }
        }

        // The bubble gets the parent's size here, at show time, so its placement uses the parent
        // as laid out at that moment.
        mPopView.setParentViewH(mParentView.getWidth(),mParentView.getHeight());
        // One Rect instance is shared by the bubble, the dim layer and the touch test below, so
        // all three agree on the highlight area.
        Rect targetRect = getTargetRect();
        mPopView.setTargetViewRect(targetRect);
        mGuideLayout.setTargetRect(targetRect);

        mGuideLayout.addView(mPopView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        mGuideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN is inspected. Event coordinates are relative to the dim layout,
                // which fills mParentView, so they compare directly with the target rect. A down
                // outside the rect closes the guide only if outside-touch dismissal is on, while a
                // down inside reports a highlight click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (targetRect != null && !targetRect.contains(x, y)) {
                        if (isOutSideTouchDismiss) {
                            close(true);
                        }
                    } else {
                        notifyHighLightClickListener();
                    }
                }
                // This return decides whether the overlay consumes the touch; when it is false the
                // event can go on to views below the overlay.
                return isOutSideCouldNotTouch;
            }
        });

        mParentView.addView(mGuideLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
        );
        // Marks the guide as shown; close relies on this to run its removal and dismiss
        // notification once.
        mRealGuideView = mGuideLayout;
        // Scheduled only after the layout is in the parent, so the delayed close has a view to
        // remove.
        resolveAutoClose();

        mPopView.setOnClickListener(new HXClickListener() {
            @Override
            protected void onSingleClick() {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(-1);
                }
                if (isClickToDismiss) {
                    close(false);
                }
            }
        });

        // Saving state and notifying listeners happen only on this path, after the guide is
        // attached.
        saveSp();
        notifyGuideShow();
    }

    private void resolveAutoClose() {
        if (!isAutoClose) {
            return;
        }
        // Each showing gets a fresh handler; the delayed close passes true, like an outside tap.
        mGuideHandler = new GuideHandler();
        mGuideHandler.postDelay(new Runnable() {
            @Override
            public void run() {
                close(true);
            }
        }, mAutoCloseDelayTime);
    }

    public ViewPopGuide autoClose(boolean autoClose) {
        isAutoClose = autoClose;
        return this;
    }

    public ViewPopGuide autoCloseDelayTime(int milliSecond) {
        // Negative delays are clamped to zero.
        if (milliSecond < 0) {
            milliSecond = 0;
        }
        mAutoCloseDelayTime = milliSecond;
        return this;
    }

    public ViewPopGuide setBackgroundColor(int color) {
        mGuideLayout.setBackgroundColor(color);
        return this;
    }

    public ViewPopGuide padding(int paddingLeft,
                                int paddingTop,
                                int paddingRight,
                                int paddingBottom) {
        mPopView.setPaddingTop(paddingTop);
        mPopView.setPaddingBottom(paddingBottom);
        mPopView.setPaddingLeft(paddingLeft);
        mPopView.setPaddingRight(paddingRight);
        return this;
    }

    public ViewPopGuide customView(int layoutResId,
                                   OnViewClickListener onViewClickListener,
                                   int... viewIds) {
        View customView = getCustomViewWithManyOptions(layoutResId, onViewClickListener, viewIds);
        mPopView.setCustomView(customView);
        return this;
    }

    public ViewPopGuide customView(int layoutResId) {
        checkLayoutId(layoutResId);
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
        View customView = LayoutInflater.from(mContext).inflate(layoutResId, null);
        mPopView.setCustomView(customView);
        return this;
    }

    public ViewPopGuide customView(int layoutResId, int viewId) {
        View customView = getCustomViewWithDismissOption(layoutResId, viewId);
        mPopView.setCustomView(customView);
        return this;
    }

    public ViewPopGuide customView(View view) {
        if (view == null) {
            throw new IllegalStateException("自定义view不能为空");
        }
        mPopView.setCustomView(view);
        return this;
    }

    public ViewPopGuide position(Position position) {
        if (position == null) {
            return this;
        }
        mPopView.setPosition(position);
        return this;
    }

    public ViewPopGuide highLightPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mGuideLayout.setHighLightPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return this;
    }

    public ViewPopGuide highLightCorner(int cornerRadius) {
        mGuideLayout.setHighLightCorner(cornerRadius);
        return this;
    }

    public ViewPopGuide text(String text) {
        if (text == null) {
            throw new IllegalStateException("text不能为空");
        }
        mPopView.setText(text);
        return this;
    }

    public ViewPopGuide text(String text, OnViewClickListener onViewClickListener) {
        if (text == null) {
            throw new IllegalStateException("text不能为空");
        }
        mPopView.setText(text);
        // Replaces any earlier listener; the overloads without a listener leave the current one in
        // place.
        this.onViewClickListener = onViewClickListener;
        return this;
    }

    public ViewPopGuide text(int stringResId) {
        mPopView.setText(stringResId);
        return this;
    }

    public ViewPopGuide text(int stringResId, OnViewClickListener onViewClickListener) {
        mPopView.setText(stringResId);
        this.onViewClickListener = onViewClickListener;
        return this;
    }

    public ViewPopGuide textColor(int color) {
        mPopView.setTextColor(color);
        return this;
    }

    public ViewPopGuide textSize(int textSize) {
        mPopView.setTextSize(textSize);
        return this;
    }

    public ViewPopGuide textSize(int unit, float textSize) {
        mPopView.setTextSize(unit, textSize);
        return this;
    }

    public ViewPopGuide setTextGravity(int gravity) {
        mPopView.setTextGravity(gravity);
        return this;
    }

    public ViewPopGuide backgroundColor(int backgroundColor) {
        mPopView.setColor(backgroundColor);
        return this;
    }

    public ViewPopGuide corner(int corner) {
        mPopView.setCorner(corner);
        return this;
    }

    public ViewPopGuide shadowColor(int shadowColor) {
        mPopView.setShadowColor(shadowColor);
        return this;
    }

    public ViewPopGuide withShadow(boolean withShadow) {
        mPopView.setWithShadow(withShadow);
        return this;
    }

    public ViewPopGuide border(int color, final float strokeWidth) {
        // Builds a stroke-only anti-aliased paint, so the PopView outlines its shape in the given
        // color and width.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        mPopView.setBorderPaint(paint);
        return this;
    }

    public ViewPopGuide arrowMargin(int margin) {
        // Negative margins are ignored here. The arrow size and parent-border setters below
        // likewise ignore non-positive values, leaving the PopView's current value.
        if (margin >= 0) {
            mPopView.setArrowMargin(margin);
        }
        return this;
    }

    public ViewPopGuide arrowHeight(int arrowHeight) {
        if (arrowHeight > 0) {
            mPopView.setArrowHeight(arrowHeight);
        }
        return this;
    }

    public ViewPopGuide arrowWidth(int arrowWidth) {

        if (arrowWidth > 0) {
            mPopView.setArrowWidth(arrowWidth);
        }
        return this;
    }

    public ViewPopGuide arrowGravity(int arrowGravity) {

        // only GRAVITY_LEFT (1) and GRAVITY_RIGHT (3) are kept as given, any other value falls back to GRAVITY_DEFAULT (2)
        if (arrowGravity == PopView.GRAVITY_LEFT || arrowGravity == PopView.GRAVITY_RIGHT) {
            mPopView.setArrowGravity(arrowGravity);
        } else {
            mPopView.setArrowGravity(PopView.GRAVITY_DEFAULT);
        }
        return this;
    }

    public ViewPopGuide distanceWithParentBorder(int distance) {
        if (distance > 0) {
            mPopView.setDistanceWithParentBorder(distance);
        }
        return this;
    }

    public ViewPopGuide distanceWithTargetView(int distance) {
        mPopView.setDistanceWithTargetView(distance);
        return this;
    }

    /**
     * A fixed rect is only used when no target view is set, since getTargetRect prefers the view.
     */
    public ViewPopGuide targetRect(Rect rect) {
        if (rect == null) {
            throw new IllegalStateException("targetRect不能为空");
        }
        mTargetRect = rect;
        return this;
    }

    public ViewPopGuide targetPoint(Point point) {
        if (point == null) {
            throw new IllegalStateException("位置点不能为空");
        }
        return targetPoint(point.x, point.y);
    }

    public ViewPopGuide targetPoint(int x, int y) {
        // Negative coordinates are clamped to zero and the point becomes a 2×2 rect around it. For
        // (50, -10), y becomes 0 and the rect is (49, -1, 51, 1).
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        mTargetRect = new Rect();
        mTargetRect.left = x - 1;
        mTargetRect.right = x + 1;
        mTargetRect.top = y - 1;
        mTargetRect.bottom = y + 1;
        return this;
    }

    public ViewPopGuide clickToDismiss(boolean isClickToDismiss) {
        this.isClickToDismiss = isClickToDismiss;
        return this;
    }

    public ViewPopGuide addHighLightClickListener(ViewGuide.HighLightClickListener listener) {
        this.mHighLightClickListener = listener;
        return this;
    }

    @Override
    public void close(boolean isClickDismiss) {
        // The auto-close handler is cleared and dropped on every call, even when nothing is shown.
        if (mGuideHandler != null) {
            mGuideHandler.clear();
            mGuideHandler = null;
        }
        // Guarded by mRealGuideView, so repeated calls remove the views and notify dismissal only
        // once per showing. The bubble is detached from the dim layout so that a later show can
        // add it again.
        if (mRealGuideView != null && mParentView != null) {
            mParentView.removeView(mRealGuideView);
            mGuideLayout.removeView(mPopView);
            mRealGuideView = null;
            notifyGuideDismiss(isClickDismiss);
        }
    }

    public GuideBgLayout getGuideParentView() {
        return mGuideLayout;
    }

    public PopView getPopView() {
        return mPopView;
    }

    private ViewGuide.HighLightClickListener mHighLightClickListener;

    private void notifyHighLightClickListener() {
        if (mHighLightClickListener != null) {
            mHighLightClickListener.onClick();
        }
    }

    public int getAutoCloseDelayTime() {
        return mAutoCloseDelayTime;
    }

    public Rect getTargetRect() {
        Rect rect;
        // A target view wins over a rect from targetRect or targetPoint. It is measured against
        // mParentView on each call, so it reflects the layout at show time. With neither set, this
        // throws IllegalStateException.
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

    public void removeCallBacks(){
        // Cancels a show still waiting in mParentView's queue; a guide already on screen is left
        // alone and must be closed.
        if (mPopView != null) {
            mParentView.removeCallbacks(mShowRunnable);
        }
    }
}
