/*
 * Holds the folder name under the app cache directory where monitor files are kept.
 */
package com.evtanix.android.monitor.utils.cache;

/**
 * 监控SDK的缓存文件夹
 */

public final class CacheDirectory {

    public static final String CACHE_DIR = "app_monitor";

    private CacheDirectory() {
    }
}
