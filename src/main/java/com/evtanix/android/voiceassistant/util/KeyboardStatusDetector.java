/*
 * Detects when the soft keyboard appears or disappears over a view. On every global layout pass it
 * compares the root view's height with the visible window frame, and it reports only changes of
 * state to a listener. registerView installs a single layout listener and ignores further calls
 * until unRegisterView removes it. setVisibilityListener can be called before or after
 * registration.
 */
package com.evtanix.android.voiceassistant.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardStatusDetector {
    /**
     * This is the last reported state and it starts false, so a keyboard that is hidden at
     * registration triggers no callback.
     */
    private boolean keyboardVisible = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardVisibilityListener mVisibilityListener;

    public KeyboardStatusDetector registerView(final View v) {
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    // r will be populated with the coordinates of the area of the window that is still visible.
                    v.getWindowVisibleDisplayFrame(r);
                    // Example: a root 1920 px tall with a visible frame from 0 to 1100 gives 820,
                    // which is above 200, so the keyboard counts as shown. A frame from 0 to 1850
                    // gives 70, so it counts as hidden.
                    int heightDiff = v.getRootView().getHeight() - (r.bottom - r.top);
                    if (heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT) { // if more than 200 px, it's probably a keyboard...
                        if (!keyboardVisible) {
                            keyboardVisible = true;
                            if (mVisibilityListener != null) {
                                mVisibilityListener.onKeyBoardVisibilityChanged(true);
                            }
                        }
                    } else {
                        if (keyboardVisible) {
                            keyboardVisible = false;
                            if (mVisibilityListener != null) {
                                mVisibilityListener.onKeyBoardVisibilityChanged(false);
                            }
                        }
                    }
                }
            };
            v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        return this;
    }

    public void setVisibilityListener(KeyboardVisibilityListener listener) {
        this.mVisibilityListener = listener;
    }

    /**
     * Removal goes through the given view's ViewTreeObserver, so pass the view that was
     * registered. Clearing the field lets registerView attach again later.
     */
    public KeyboardStatusDetector unRegisterView(View view) {
        if (layoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        return this;
    }

    public interface KeyboardVisibilityListener {
        void onKeyBoardVisibilityChanged(boolean visible);
    }

    /**
     * The threshold is in raw pixels, not dp, so the same 200 applies at every screen density.
     */
    private static final int SOFT_KEY_BOARD_MIN_HEIGHT = 200;
}
