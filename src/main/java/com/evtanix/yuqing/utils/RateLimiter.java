package com.evtanix.yuqing.utils;

/**
 * 简单的派遣限流器，支持在指定时间内只允许执行一次操作。
 */
public final class RateLimiter {

    private static Long lastPassTime;
    public static final RateLimiter INSTANCE = new RateLimiter();

    private RateLimiter() {
    }

    /**
     * 距上次调用不足 minIntervalMillis 时返回 false；每次调用都会刷新记录时间。
     */
    public static boolean tryPass(long minIntervalMillis) {
        long now = System.currentTimeMillis();
        // Null before the first call, so the first call passes because the current time is far
        // above any normal interval.
        long last = lastPassTime == null ? 0L : lastPassTime;
        boolean shouldBlock = now - last < minIntervalMillis;
        lastPassTime = now;
        return !shouldBlock;
    }

    /**
     * 带有默认参数的访问接口，降低调用复杂度（默认间隔 500 毫秒）。
     */
    public static boolean tryPass() {
        return tryPass(500L);
    }

    /** The form Kotlin callers compile to: bit 1 of mask means the default interval. */
    public static boolean tryPass$default(long minIntervalMillis, int mask, Object marker) {
        return (mask & 1) != 0 ? tryPass() : tryPass(minIntervalMillis);
    }

    // The names other callers use for tryPass.
    public static boolean allow() {
        return tryPass();
    }

    public static boolean tryAcquire() {
        return tryPass();
    }

    public static boolean tryAcquire(long minIntervalMillis, int mask, Object marker) {
        return tryPass$default(minIntervalMillis, mask, marker);
    }
}
