/*
 * Shared log tag and cache sizes: with KB set to 1024, the default is 12288 bytes and the maximum
 * 49152.
 */
package com.evtanix.android.monitor.utils.mmap;

public final class ConstantKt {
    public static final String TAG = "Monitor.Mapped";
    public static final long KB = 1024L;
    /**
     * 默认缓存为 12KB
     */
    public static final long DEFAULT_CACHE_SIZE = KB * 12;

    public static final long MAX_CACHE_SIZE = KB * 48;
}
