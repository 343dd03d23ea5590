/*
 * Persists a strategy text in a file under the app cache directory and reads it back, falling back
 * first to an assets file and then to the caller's default. load tries the cache file first; if it
 * is missing, is a directory, or reads as null or empty, getAssetsData reads the asset through
 * HXFileIOUtils using the application from HXMonitor. If that monitor is absent or the asset read
 * gives null, defaultValue is returned. save writes to the same path, so the next load returns
 * that text instead of the asset.
 */
package com.evtanix.android.monitor.utils.cache;

import android.app.Application;
import android.text.TextUtils;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.utils.HXFileIOUtils;

import java.io.File;

/**
 * 监控策略文件缓存读取
 */

public class HXMonitorStrategyCache implements IFileCache<String> {

    private String mFilePath;
    private String mDefaultAssetsPath;

    /**
     * 策略文件缓存
     *
     * @param application 用于获取缓存目录
     * @param fileName    缓存文件名
     * @param assetsPath  assets中默认策略文件的路径
     */
    public HXMonitorStrategyCache(Application application, String fileName, String assetsPath) {
        // For example, fileName "strategy.json" resolves to <cacheDir>/app_monitor/strategy.json.
        this.mFilePath = application.getCacheDir() +
                File.separator +
                CacheDirectory.CACHE_DIR +
                File.separator +
                fileName;
        this.mDefaultAssetsPath = assetsPath;
    }


    private String getAssetsData(String defaultValue) {
        HXMonitor  monitor = HXMonitor.Companion.with();
        if (monitor == null) {
            return defaultValue;
        }
        String data = HXFileIOUtils.getFromAssets(monitor.getApplication(), mDefaultAssetsPath);
        if (data == null) {
            return defaultValue;
        }
        return data;
    }


    @Override
    public String load(String  defaultValue) {
        File file = new File(mFilePath);
        if (file.isDirectory() || !file.exists()) {
            return getAssetsData(defaultValue);
        }
        String data = HXFileIOUtils.readFile2String(mFilePath);
        if (data == null || data.length() == 0) {
            return getAssetsData(defaultValue);
        }
        return data;
    }

    @Override
    public void save(String data) {
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        // A null value is skipped. An empty string is still written, but load treats an empty file
        // like a missing one and falls back to the asset.
        if (data == null) {
            return;
        }
        File file = new File(mFilePath);
        HXFileIOUtils.writeFileFromString(file, data);
    }
}
