package com.zenvivo.android.b2c.libandroid.Other.Utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

    /**
     * The bounds of child in the coordinates of parent (both measured on screen, so the child
     * need not be a direct descendant).
     */
    public static Rect getLocationInView(View parent, View child) {
        int[] parentLocation = new int[2];
        int[] childLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        child.getLocationOnScreen(childLocation);
        int left = childLocation[0] - parentLocation[0];
        int top = childLocation[1] - parentLocation[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }
}
