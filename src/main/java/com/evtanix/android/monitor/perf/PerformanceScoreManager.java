/*
 * Computes a device performance score once per config version and keeps it in memory and in
 * SharedPreferences so that later runs can reuse it. The singleton is built through Companion, and
 * its constructor loads any stored version and score. configure passes limits and weights to the
 * calculator. It then recomputes only when no positive score is cached or the version differs, and
 * saves the new result. getScore reads the cached value, which is 0 until a score is loaded or
 * computed.
 */
package com.evtanix.android.monitor.perf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

/**
 * 配置管理器（根据版本号决定是否重新计算）
 */
public final class PerformanceScoreManager {

    private static final String CACHE_PREFS_NAME = "performance_score_cache";
    private static final String KEY_CACHED_VERSION = "cached_version";
    private static final String KEY_CACHED_TOTAL_SCORE = "cached_total_score";
    @SuppressLint("StaticFieldLeak")
    private static volatile PerformanceScoreManager instance;
    public static final Companion Companion = new Companion();
    private final Context context;
    private final PerformanceScoreCalculator calculator;
    private volatile SharedPreferences sharedPreferences;
    // 缓存
    private int cachedTotalScore;
    private int cachedVersion;

    /**
     * Loading here means getScore can return a stored score before any configure call.
     */
    private PerformanceScoreManager(Context context) {
        this.context = context;
        this.calculator = new PerformanceScoreCalculator();
        loadCacheFromStorage();
    }

    /**
     * 配置并计算评分
     *
     * @param config 性能得分配置
     */
    public void configure(PerformanceScoreConfig config) {
        // The calculator must have the new limits before calculateScore runs, since a version
        // change recomputes with whatever config is set at that point.
        calculator.setConfig(
                config.getMaxFrequency(),
                config.getMaxCore(),
                config.getMaxMemory(),
                config.getCpuWeight(),
                config.getMemoryWeight()
        );
        calculateScore(config.getVersion());
    }

    /**
     * 计算评分（核心逻辑）
     * 策略：根据版本号决定是否重新计算
     */
    private void calculateScore(int version) {
        // 策略 1: 内存缓存命中
        if (cachedTotalScore > 0 && cachedVersion == version) {
            // Example: stored version 3 with score 72 is loaded at startup. configure with version
            // 3 returns here, while version 4 recomputes.
            return;
        }
        // 策略 2: 版本号变化 - 重新计算所有评分
        PerformanceScoreCalculator.PerformanceScore performanceScore = calculator.calculatePerformanceScore();
        // A null result caches 0. saveCacheToStorage does not persist 0, and 0 fails the cache
        // check, so the next configure call recomputes even with the same version.
        cachedTotalScore = performanceScore != null ? performanceScore.getTotalScore() : 0;
        cachedVersion = version;
        // 保存到持久化存储
        saveCacheToStorage();
    }

    /**
     * 获取总评分（只读）
     */
    public int getScore() {
        return cachedTotalScore;
    }

    /**
     * 清除持久化缓存（强制重新计算）
     */
    private void clearPersistentCache() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(KEY_CACHED_TOTAL_SCORE)
                .remove(KEY_CACHED_VERSION);
        editor.apply();
    }

    /**
     * 从持久化存储加载缓存
     */
    private void loadCacheFromStorage() {
        try {
            // 读取 SharedPreferences
            cachedVersion = getSharedPreferences().getInt(KEY_CACHED_VERSION, 0);

            // 读取总分
            cachedTotalScore = getSharedPreferences().getInt(KEY_CACHED_TOTAL_SCORE, 0);
            HXMonitorLogger.d("HXMonitor.PerfScore", "loadCacheFromStorage,version:" + cachedVersion + ",score:" + cachedTotalScore);
        } catch (Exception e) {
            // 如果加载失败，清除缓存，等待下次计算
            clearPersistentCache();
        }
    }

    /**
     * 保存缓存到持久化存储
     */
    private void saveCacheToStorage() {
        try {
            // Non-positive scores are never written, so a failed calculation leaves the previously
            // persisted pair as it was.
            if (cachedTotalScore <= 0) {
                return;
            }
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            // 保存总分
            editor.putInt(KEY_CACHED_TOTAL_SCORE, cachedTotalScore);
            // 保存配置版本号
            editor.putInt(KEY_CACHED_VERSION, cachedVersion);
            // 异步写入（推荐）
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 SharedPreferences（懒加载）
     */
    private SharedPreferences getSharedPreferences() {
        // Volatile plus double-checked locking on this instance opens the preferences file once,
        // in MODE_PRIVATE.
        if (sharedPreferences == null) {
            synchronized (this) {
                if (sharedPreferences == null) {
                    sharedPreferences = context.getSharedPreferences(CACHE_PREFS_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * 获取单例
         */
        public final PerformanceScoreManager getInstance(Context context) {
            // Only the first call's context is used, and only its application context is stored.
            // Later context arguments are ignored.
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new PerformanceScoreManager(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }

        /**
         * 获取单例（可能为 null）
         */
        public final PerformanceScoreManager getInstanceOrNull() {
            // Returns null until getInstance has run once.
            return instance;
        }
    }
}
