/*
 * Singleton strategy whose on/off answer comes from an OnlineConfigBean that must be set first.
 * The first isOpen call draws the sample once and caches the result for the rest of the process.
 */
package com.evtanix.android.monitor.online.strategy;

import androidx.annotation.NonNull;

public final class OnlineNumberStrategy extends AbstractOnlineMonitorStrategy {
    public static final OnlineNumberStrategy INSTANCE = new OnlineNumberStrategy();

    static OnlineConfigBean mOnlineConfigBean;

    // 首次读取时计算，之后保持不变
    private static volatile Boolean mIsOpen;

    private OnlineNumberStrategy() {
    }

    /**
     * 互联网策略，平台方修被动只设置开启和概率，不使用基础库的流程。
     */
    @Override
    public boolean isOpen() {
        return getMIsOpen();
    }

    /**
     * 在使用前必须设置config，否则为 false
     *
     * @param onlineConfigBean Config
     */
    public final void setOnlineConfigBean(@NonNull OnlineConfigBean onlineConfigBean) {

        mOnlineConfigBean = onlineConfigBean;
    }

    /**
     * Uses double-checked locking on the class. With no bean set, the cached answer is false, and
     * a bean set afterwards is never consulted.
     */
    private boolean getMIsOpen() {
        if (mIsOpen == null) {
            synchronized (OnlineNumberStrategy.class) {
                if (mIsOpen == null) {
                    OnlineConfigBean bean = mOnlineConfigBean;
                    mIsOpen = bean != null && bean.isOpen();
                }
            }
        }
        return mIsOpen;
    }
}
