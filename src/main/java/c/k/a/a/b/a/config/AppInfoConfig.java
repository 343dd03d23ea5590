package c.k.a.a.b.a.config;

import c.k.a.a.b.a.cache.FileLogCacheFactory;

/**
 * 应用信息配置。
 */
public interface AppInfoConfig {

    /**
     * 创建{@link FileLogCacheFactory File日志缓存工厂}。
     */
    FileLogCacheFactory newFileLogCacheFactory();
}
