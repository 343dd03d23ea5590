package c.k.a.a.b.a.cache;

import java.util.List;

/**
 * 日志缓存。
 */
public interface LogCache {

    /**
     * 删除日志缓存。
     */
    void delete();

    /**
     * 关闭日志缓存。
     */
    void close();

    /**
     * 获取缓存中的日志。
     */
    List<LogMessage> getLogMessages();

    /**
     * 获取缓存日志的数量。
     */
    int getSize();

    /**
     * 加载日志缓存。
     * @return 如果日志缓存中有日志，则返回true，否则false。
     */
    boolean loadLogCache();

    /**
     * 日志缓存名称。
     */
    String name();

    /**
     * 保存日志到日志缓存。
     */
    boolean saveLogMessage(LogMessage logMessage);
}
