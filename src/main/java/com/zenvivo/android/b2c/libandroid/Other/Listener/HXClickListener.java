/*
 * Filters out repeat clicks: a click reaches onSingleClick only when more than 500 ms have passed
 * since the last click it accepted.
 */
package com.zenvivo.android.b2c.libandroid.Other.Listener;

import android.view.View;

/**
 * 防抖点击处理
 *
 */

public abstract class HXClickListener implements View.OnClickListener {
    private final static long TIME_INTERVAL = 500L;
    /**
     * Starts at 0, so the first click is always accepted.
     */
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // A click exactly 500 ms later is dropped. Example: accepted at 1000, a click at 1400 is
        // ignored, and a click at 1501 passes because 1501 - 1000 = 501 > 500.
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            onSingleClick();
            // Updated only for accepted clicks, so the window is measured from the last accepted
            // click, not from the last dropped one.
            mLastClickTime = nowTime;
        }
    }

    protected abstract void onSingleClick();
}
