/*
 * Declines touch events while its parent ScrollLayout is OPENED, returning false so they are not
 * consumed here. In any other state it falls back to the default handling.
 */
package com.evtanix.yuqing.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class ContentRelativeLayout extends RelativeLayout {
    public ContentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = this.getParent();
        // Only the direct parent is checked, so a ScrollLayout further up has no effect.
        if (parent instanceof ScrollLayout) {
            ScrollLayout scrollLayout = (ScrollLayout) parent;
            if (scrollLayout.getCurrentStatus() == ScrollLayout.ScrollStatus.OPENED) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
