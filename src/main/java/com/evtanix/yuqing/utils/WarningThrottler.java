/*
 * Shows a warning toast only when enough time has passed since the previous warning; a warning
 * that comes sooner instead calls ActivityHelper.finishAllActivities. The time of the last warning
 * is a static value shared by all callers.
 */
package com.evtanix.yuqing.utils;

import com.evtanix.yuqing.common2.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 节流警告工具：单例对象，用于控制频繁的警告显示
 */
public final class WarningThrottler {

    public static final WarningThrottler instance = new WarningThrottler();

    private WarningThrottler() {}
    /**
     * Null until the first call, which is then treated as time 0.
     */
    private static Long lastWarningTime;

    /**
     * 带节流功能的警告：在指定的时间窗口内只警告一次
     *
     * 间隔足够时显示 Toast，否则交由 ActivityHelper.finishAllActivities() 处理
     *
     * @param warningText 警告文本
     * @param minWarningInterval 最小警告间隔（毫秒）
     */
    public static void warnThrottled(String warningText, long minWarningInterval) {
        Intrinsics.checkNotNullParameter(warningText, "warningText");

        long now = System.currentTimeMillis();
        // Null is treated as 0, so the first call's interval is the whole current time and the
        // toast is shown.
        long interval = now - (lastWarningTime == null ? 0 : lastWarningTime);
        boolean shouldWarn = interval >= minWarningInterval;

        // 更新最后警告时间
        lastWarningTime = now;

        if (shouldWarn) {
            ToastUtils.showToast(warningText);
        } else {
            ActivityHelper.finishAllActivities();
        }
    }

    /**
     * 默认参数调用：mask 第 2 位置位时使用默认间隔 2000 毫秒
     */
    public static void warnThrottledDefault(String warningText, long minWarningInterval, int mask, Object marker) {
        // With bit 2 of the mask set, the interval passed in is ignored and 2000 ms is used.
        warnThrottled(warningText, (mask & 2) != 0 ? 2000L : minWarningInterval);
    }

    /**
     * 重载函数：使用默认节流时间
     */
    public static void warn(String warningText) {
        Intrinsics.checkNotNullParameter(warningText, "warningText");
        // Mask 2 selects the 2000 ms default, so the 0L passed here has no effect.
        warnThrottledDefault(warningText, 0L, 2, null);
    }
}
