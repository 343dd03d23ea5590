/*
 * Wraps an Android Handler so one delayed runnable can be posted and later cancelled. postDelay
 * records the handler and runnable, and clear removes that same runnable if it has not run yet.
 */
package com.zenvivo.android.b2c.libandroid.Other.Utils;

import android.os.Handler;

public class GuideHandler {
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * 取消
     */
    public void clear() {
        // Does nothing before the first postDelay, because both fields are still null.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * 延时加载
     * @param runnable runnable
     * @param delayTime delayTime
     */
    public void postDelay(final Runnable runnable, long delayTime) {
        if (runnable == null) {
            return;
        }
        // A negative delay is clamped to 0, so the runnable runs on the next loop turn.
        if (delayTime < 0) {
            delayTime = 0;
        }
        // The no-argument Handler binds to the calling thread's Looper, so postDelay must be
        // called on a thread that has one, such as the main thread.
        mHandler = new Handler();
        mRunnable = runnable;
        mHandler.postDelayed(mRunnable, delayTime);
    }
}
