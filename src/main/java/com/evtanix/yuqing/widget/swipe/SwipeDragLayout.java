/*
 * Slides the last child (the content, drawn on top) horizontally between 0 and minus the first
 * child's width, uncovering the first child, which onLayout pins to the row's right edge. A
 * ViewDragHelper does the work: touch events go through onInterceptTouchEvent and onTouchEvent
 * into the helper. Its callback limits the drag, reports each move to the listeners and, on
 * release, settles the content fully open or shut. computeScroll then moves that settle along
 * frame by frame. With fewer than two children the menu width is 0, so the content cannot move.
 */
package com.evtanix.yuqing.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose top child (the content) slides left to uncover the child under it (the menu, such
 * as a delete button, at the row's right edge). Listeners hear when a swipe starts, moves and
 * ends.
 */
public class SwipeDragLayout extends FrameLayout {

    public interface SwipeDragListener {
        void onSwipeStart(SwipeDragLayout layout);

        void onSwipeEnd(SwipeDragLayout layout);

        void onSwiping(SwipeDragLayout layout, float offset, float fraction);
    }

    private final List<SwipeDragListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private boolean swipeEnable = true;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the top child can be dragged, and only while swiping is on.
                return swipeEnable && child == content();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper take a drag that begins on clickable content;
                // with no menu it is 0.
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left in [-menuWidth, 0], so the content only slides left and never past
                // the menu: with a 200 px menu, left -250 becomes -200 and left 30 becomes 0.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Listeners are iterated over a copy, so a callback may add a listener without
                // disturbing the loop.
                for (SwipeDragListener listener : new ArrayList<>(listeners)) listener.onSwipeStart(SwipeDragLayout.this);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // fraction is the share of the menu uncovered: left -50 with a 200 px menu gives
                // 0.25. The offset passed on is left itself, in pixels, 0 or negative.
                float fraction = menuWidth() == 0 ? 0f : -left / (float) menuWidth();
                for (SwipeDragListener listener : new ArrayList<>(listeners)) listener.onSwiping(SwipeDragLayout.this, left, fraction);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward fling shuts whatever the position; with
                // no fling it opens only past half, so a 200 px menu uncovered 120 px opens and
                // 100 px shuts.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > menuWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, releasedChild.getTop());
                // invalidate makes computeScroll run, which drives the settle started above.
                invalidate();
                for (SwipeDragListener listener : new ArrayList<>(listeners)) listener.onSwipeEnd(SwipeDragLayout.this);
            }
        });
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    public void addListener(SwipeDragListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Off: the row no longer slides and a slid-open row closes. */
    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        View content = content();
        if (!enable && content != null && content.getLeft() != 0) {
            // Puts the content straight back at 0, with no animation and no listener calls.
            content.offsetLeftAndRight(-content.getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            View menu = getChildAt(0);
            int width = right - left;
            // FrameLayout has placed the menu by its gravity; it is moved to the right edge,
            // keeping its measured width and the top and bottom that super gave it.
            menu.layout(width - menu.getMeasuredWidth(), menu.getTop(), width, menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        // Returns true so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle, and another frame is asked for while it is still
        // running.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
