package c.k.a.a.b.a.cache;

import java.io.File;

/**
 * {@link FileLogCache File日志缓存}工厂接口。
 */
public interface FileLogCacheFactory {

    /**
     * 创建 {@link FileLogCache File日志缓存}。
     * @param file 日志缓存文件。
     * @return {@link FileLogCache File日志缓存}。
     */
    public FileLogCache create(File file);
}
