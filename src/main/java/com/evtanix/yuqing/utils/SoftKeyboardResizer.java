/*
 * Resizes an activity's content view for the soft keyboard. A global layout listener records the
 * content's first height, then on each layout compares the window's visible bottom with the root
 * height. It shrinks the content to the visible area when the keyboard looks open, and otherwise
 * restores the recorded height, telling an optional listener which case occurred.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    private View contentView;

    private boolean firstLayout = true;

    /**
     * Captured on the first layout pass only, and used as the height to restore.
     */
    private int originalHeight;

    private FrameLayout.LayoutParams contentParams;

    private int lastVisibleBottom;

    private KeyboardListener listener;

    public SoftKeyboardResizer(Activity activity) {

        FrameLayout contentContainer = activity.findViewById(android.R.id.content);
        contentView = contentContainer.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustLayout();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * No reference is kept, so setListener cannot be called on an instance created this way.
     */
    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private void adjustLayout() {
        int visibleBottom = getVisibleBottom();
        // lastVisibleBottom starts at 0, so the first layout always runs the check. The
        // requestLayout below triggers another pass, which sees the same bottom and stops here.
        if (visibleBottom != lastVisibleBottom) {
            int rootHeight = contentView.getRootView().getHeight();
            // For example, a root of 2000 and a visible bottom of 1200 give a keyboard height of
            // 800, which is over a quarter (500), so the content height becomes 1200; a bottom of
            // 1950 gives 50 and restores the original height.
            int keyboardHeight = rootHeight - visibleBottom;

            // 判断键盘是否显示
            if (keyboardHeight > rootHeight / 4) {
                // 键盘显示，压缩布局
                contentParams.height = rootHeight - keyboardHeight;
                if (listener != null) {
                    listener.onKeyboardShown();
                }
            } else {
                // 键盘隐藏，恢复原始高度
                contentParams.height = originalHeight;
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
