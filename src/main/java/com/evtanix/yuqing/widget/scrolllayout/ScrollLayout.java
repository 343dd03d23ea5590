/*
 * Moves the panel by scrolling its own content. A panel top t pixels below the view's top is
 * scrollY -t, so every offset is negated before it reaches moveTo or startScroll.
 * onInterceptTouchEvent takes over a vertical drag once it passes the touch slop, except when the
 * panel is opened and the drag goes up or the associated list can still scroll up. onTouchEvent
 * then follows the finger within the allowed range. On release it animates through the Scroller to
 * the place chosen by nearestStatus. computeScroll steps that animation each frame, and every move
 * reports its progress to the listener.
 */
package com.evtanix.yuqing.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A panel that slides over the screen from the bottom. Its top edge rests at one of three
 * places: minOffset from the top (OPENED), maxOffset from the top (CLOSED), or exitOffset above
 * the bottom (EXIT, when exit is supported). A drag moves it; on release it settles at the
 * nearest resting place.
 */
public class ScrollLayout extends FrameLayout {

    public enum ScrollStatus { OPENED, CLOSED, EXIT }

    public interface OnScrollChangedListener {
        /** progress from 1 (opened) to 0 (closed), below 0 towards exit. */
        void onScroll(float currentProgress);

        void onStatusChanged(ScrollStatus status);

        void onOffsetChanged(int maxOffset);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    /**
     * setStatus reports only changes, so the first move to CLOSED sends no status callback.
     */
    private ScrollStatus currentStatus = ScrollStatus.CLOSED;
    private OnScrollChangedListener listener;
    private RecyclerView associatedRecyclerView;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // This is the distance in pixels a finger must travel before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public int getMinOffset() {
        return minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
        // Only maxOffset changes are reported, and only to a listener that was set beforehand.
        if (listener != null) {
            listener.onOffsetChanged(maxOffset);
        }
    }

    public int getMaxOffset() {
        return maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setAssociatedRecyclerView(RecyclerView recyclerView) {
        this.associatedRecyclerView = recyclerView;
    }

    public ScrollStatus getCurrentStatus() {
        return currentStatus;
    }

    /** Puts the panel at its closed place without animation. */
    public void initialize() {
        // Stopping any running animation keeps computeScroll from moving the panel away from the
        // closed place.
        scroller.forceFinished(true);
        moveTo(-maxOffset);
        setStatus(ScrollStatus.CLOSED);
    }

    public void open() {
        smoothTo(-minOffset, ScrollStatus.OPENED);
    }

    public void close() {
        smoothTo(-maxOffset, ScrollStatus.CLOSED);
    }

    public void exit() {
        // Exit puts the top exitOffset pixels above the bottom edge. For example, height 1600 and
        // exitOffset 200 give a top of 1400, which is scrollY -1400. The result depends on
        // getHeight, so it is only meaningful after layout.
        smoothTo(-(getHeight() - exitOffset), ScrollStatus.EXIT);
    }

    public void scrollToTop() {
        open();
    }

    /** The resting place nearest to a panel top at offset pixels from the top. */
    ScrollStatus nearestStatus(int offset) {
        // Only a strictly smaller distance replaces the best, so ties favour OPENED, then CLOSED,
        // then EXIT. Example: minOffset 100, maxOffset 900, height 1600, exitOffset 200 and offset
        // 1200 give distances of 1100, 300 and 200. The result is EXIT when exit is supported and
        // CLOSED otherwise.
        ScrollStatus best = ScrollStatus.OPENED;
        int bestDistance = Math.abs(offset - minOffset);
        if (Math.abs(offset - maxOffset) < bestDistance) {
            best = ScrollStatus.CLOSED;
            bestDistance = Math.abs(offset - maxOffset);
        }
        if (supportExit && Math.abs(offset - (getHeight() - exitOffset)) < bestDistance) {
            best = ScrollStatus.EXIT;
        }
        return best;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Moves within the slop are left to the children. So are mostly sideways moves,
                // when horizontal scrolling is allowed.
                if (Math.abs(dy) < touchSlop || (allowHorizontalScroll && Math.abs(dx) > Math.abs(dy))) {
                    return false;
                }
                // An opened panel lets its list scroll until the list is back at its top.
                boolean listAtTop = associatedRecyclerView == null || !associatedRecyclerView.canScrollVertically(-1);
                // An opened panel always leaves an upward drag (dy < 0) to its children, since it
                // already rests at its highest place.
                if (currentStatus == ScrollStatus.OPENED && (dy < 0 || !listAtTop)) {
                    return false;
                }
                dragging = true;
                // lastY is reset to the point of interception, so the panel does not jump by the
                // slop distance already travelled.
                lastY = ev.getY();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down event keeps the move and up events coming when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The new top is the current top plus the finger's travel since the last event. It
                // is clamped between minOffset and the lowest place, which lies below maxOffset
                // only when exit is supported. For example, top 500 plus 30 px of downward travel
                // gives 530.
                int top = -getScrollY() + (int) (event.getY() - lastY);
                int lowest = supportExit ? getHeight() - exitOffset : maxOffset;
                moveTo(-Math.max(minOffset, Math.min(lowest, top)));
                lastY = event.getY();
                // This is set here too, so a drag that began on this view without interception
                // still settles on release.
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    ScrollStatus target = nearestStatus(-getScrollY());
                    if (target == ScrollStatus.OPENED) {
                        open();
                    } else if (target == ScrollStatus.CLOSED) {
                        close();
                    } else {
                        exit();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void smoothTo(int scrollY, ScrollStatus status) {
        scroller.forceFinished(true);
        // Starts a 300 ms animation from the current scroll to the target. The status changes at
        // once, before the panel arrives.
        scroller.startScroll(0, getScrollY(), 0, scrollY - getScrollY(), 300);
        setStatus(status);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position and requests another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void moveTo(int scrollY) {
        scrollTo(0, scrollY);
        if (listener != null && maxOffset != minOffset) {
            // Progress is 1 at the opened place and 0 at the closed one. For example, min 100, max
            // 900 and scrollY -500 give (900 - 500) / 800 = 0.5. The call is skipped when the two
            // offsets are equal, which avoids dividing by zero.
            listener.onScroll((maxOffset + scrollY) / (float) (maxOffset - minOffset));
        }
    }

    private void setStatus(ScrollStatus status) {
        // Repeating the current status notifies no one.
        if (status != currentStatus) {
            currentStatus = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }
}
