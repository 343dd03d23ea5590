/*
 * Base type for one log entry; its getLogMessageContent text is what file caches store per line
 * and what toString returns.
 */
package c.k.a.a.b.a.cache;

import c.k.a.a.b.a.config.AppInfoConfig;

/**
 * 日志消息。
 */
public abstract class LogMessage {

    /**
     * 应用日志记录器。
     */
    public abstract void applyLogger(AppInfoConfig appInfoConfig);

    /**
     * 获取日志消息内容。
     */
    public abstract String getLogMessageContent();

    @Override
    public String toString() {
        return getLogMessageContent();
    }
}
