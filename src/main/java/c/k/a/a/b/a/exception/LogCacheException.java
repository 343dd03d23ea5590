/*
 * Unchecked log cache error; when an upload fails with this type, UploadService may retry it.
 */
package c.k.a.a.b.a.exception;

/**
 * 日志缓存异常。
 */
public class LogCacheException extends RuntimeException {

    public LogCacheException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
