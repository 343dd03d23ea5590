/*
 * Handles its own touch events through a GestureDetector that uses this layout as its listener,
 * and reports presses to an OnPressListener. Both onDown and onShowPress notify the listener, so a
 * touch held long enough to count as a show-press fires onPress twice.
 */
package com.evtanix.yuqing.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ContentLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector = null;
    private OnPressListener gestureListener;
    public ContentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPressListener{
        void onPress();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (gestureListener != null) {
            gestureListener.onPress();
        }
        // Returning true for the down event makes onTouchEvent claim the gesture, so the rest of
        // its events keep arriving here.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (gestureListener != null) {
            gestureListener.onPress();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created on the first touch. With long press disabled, onLongPress is never called.
        if(gestureDetector == null){
            gestureDetector = new GestureDetector(getContext(), this);
            gestureDetector.setIsLongpressEnabled(false);
        }
        // The detector's result decides whether the event is consumed. Apart from the down event,
        // every callback here returns false.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnGestureDetectorListener(OnPressListener onGestureDetectorListener) {
        this.gestureListener = onGestureDetectorListener;
    }
}
