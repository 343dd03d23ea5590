/*
 * Unchecked error for a failed log upload, carrying a message and a cause.
 */
package c.k.a.a.b.a.exception;

/**
 * 日志上传异常。
 */
public class LogUploadException extends RuntimeException {

    public LogUploadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
